/*
 * Reports one integer result code together with an untyped payload object.
 */
package com.privalio.mbsdk.utils.utils_base.interfaces;

public interface HttpCallBack {
	void onEventCallBack(int result, Object object);
}
