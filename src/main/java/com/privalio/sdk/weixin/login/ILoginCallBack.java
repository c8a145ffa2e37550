/*
 * Callback contract that receives an int result and the login event model.
 */
package com.privalio.sdk.weixin.login;

public interface ILoginCallBack {
	void onResult(int i, WxLoginEventModel loginEventModel);
}
