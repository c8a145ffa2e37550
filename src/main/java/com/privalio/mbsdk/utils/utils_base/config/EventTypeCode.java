/*
 * Integer result codes for SDK events, grouped by feature in thousands: login 1000s, account
 * switch 2000s, real-name certification 3000s, anti-addiction 4000s, phone binding 5000s, data
 * reporting 6000s and payment 8000s. In most groups the last digit means success 0, failure 1 and
 * cancel 2. Phone binding instead uses 1, 2 and 3, and init failure stands apart as 901.
 */
package com.privalio.mbsdk.utils.utils_base.config;

/**
 * Example: a failed payment is 8000 + 1 = 8001, and a cancelled account switch is 2000 + 2 = 2002.
 */
public class EventTypeCode {
    /**登录(第三方平台)成功*/
    public static final int LOGIN_SUCCESS = 1000;
    /**登录(第三方平台)失败*/
    public static final int LOGIN_FAILURE = 1001;
    /**取消(第三方平台)登录*/
    public static final int LOGIN_CANCEL = 1002;

    /**切换(第三方平台)成功,配合 EventBottom 使用*/
    public static final int SWITCH_ACCOUNT_SUCCESS = 2000;
    /**切换(第三方平台)失败,配合 EventBottom 使用*/
    public static final int SWITCH_ACCOUNT_FAILURE = 2001;
    /**取消(第三方平台)切换*/
    public static final int SWITCH_ACCOUNT_CANCEL = 2002;

    /**(第三方平台,渠道)实名认证信息通过*/
    public static final int CERTIFICATION_SUCCESS = 3000;
    /**(第三方平台,渠道)实名认证信息请求发生错误;或渠道实名认证失败*/
    public static final int CERTIFICATION_FAILURE = 3001;
    /**(第三方平台,渠道)开始进行实名认证
     * <p>UI暂时不使用,取消使用,</p>*/
    public static final int CERTIFICATION_CANCEL = 3002;

    /**(第三方平台,渠道)防沉迷消息通过*/
    public static final int ADDICTION_SUCCESS = 4000;
    /**(第三方平台,渠道)防沉迷信息请求发生错误*/
    public static final int ADDICTION_FAILURE = 4001;
    /**(第三方平台,渠道)已进入防沉迷*/
    public static final int ADDICTION_CANCEL = 4002;

    /**(第三方平台,渠道)初始化失败*/
    public static final int INIT_FAIL = 901;

    /**绑定手机号码:通过(已绑定此手机)*/
    public static final int BINDING_PHONE_SUCCESS = 5001;
    /**绑定手机号码:错误(绑定失败)*/
    public static final int BINDING_PHONE_FAILURE = 5002;
    /**绑定手机号码:取消(未绑定)*/
    public static final int BINDING_PHONE_CANCEL = 5003;

    /**上报数据成功*/
    public static final int REPORT_SUCCESS = 6000;
    /**上报数据失败*/
    public static final int REPORT_FAILURE = 6001;
    /**上报数据取消*/
    public static final int REPORT_CANCEL = 6002;


    /**支付成功*/
    public static final int PAY_SUCCESS = 8000;
    /**支付失败*/
    public static final int PAY_FAIL = 8001;
    /**取消支付*/
    public static final int PAY_CANCEL = 8002;

}
