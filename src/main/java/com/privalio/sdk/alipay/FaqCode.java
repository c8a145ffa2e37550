/*
 * Result codes passed as the first argument of IAlipayListener.onAliPayResult. 10004 and 10005
 * arise while placing the order; the other codes map the Alipay result status.
 */
package com.privalio.sdk.alipay;

public interface FaqCode {

    /**
     * 支付宝支付成功
     */
    public static final int ALIPAY_SUCCESS = 10001;

    /**
     * 支付宝支付取消
     */
    public static final int ALIPAY_CANCEL = 10002;

    /**
     * 支付宝支付失败
     */
    public static final int ALIPAY_FAIL = 10003;

    /**
     * 请求支付宝下单结果处理异常
     */
    public static final int ALI_RESULT_FAIL = 10004;

    /**
     * 请求支付宝下单失败
     */
    public static final int ALI_POST_BILL_FAIL = 10005;

    /**
     * 正在处理中
     */
    public static final int ALIPAY_ING = 10006;

}
