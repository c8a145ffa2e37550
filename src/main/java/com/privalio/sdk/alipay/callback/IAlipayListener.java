/*
 * Receives a FaqCode result, a message and the order number.
 */
package com.privalio.sdk.alipay.callback;

public interface IAlipayListener {

    void onAliPayResult(int ret, String msg, String orderNo);

}
