/*
 * Delivers either a typed success result or an integer error code with a message.
 */
package com.privalio.mbsdk.utils.utils_base.interfaces;

public interface CallBackListener<T> {
	void onSuccess(T data);

	void onFailure(int code, String message);
}
