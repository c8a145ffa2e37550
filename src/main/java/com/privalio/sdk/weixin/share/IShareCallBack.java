/*
 * Callback contract that receives an int result and the share event model.
 */
package com.privalio.sdk.weixin.share;

public interface IShareCallBack {
	void onResult(int i, WxShareEventModel shareEventModel);
}
