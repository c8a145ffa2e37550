/*
 * Callback contract that receives an int result, the pay event model and a URL string.
 */
package com.privalio.sdk.weixin.pay;

public interface IPayCallBack {
	void onResult(int i, WxPayEventModel model, String url);
}
