/*
 * Integer result codes carried by the login, share and pay event models.
 */
package com.privalio.sdk.weixin.util;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * 
 * 微信登录、分享、支付返回值
 */
public final class WXRetCode implements NotProguard {

    /**
     * Also the success code posted by the login and share callbacks, not only by pay.
     */
    public static final int SUCCESS = 20000; // 支付成功
    public static final int FAIL = 20001; // 支付失败
    public static final int CANCLE_WX = 20014; // 用户取消授权
    public static final int CANCLE_WXSHARE = 20017; // 微信分享取消
    public static final int H5PAY_CANCLE = 20012; // H5支付取消
    public static final int PAY_CANCLE = 20013; // 微信支付取消
    public static final int NO_WX_APP = 20015; // 没有安装微信app
    public static final int WX_NOT_LOGIN = 20016; // 微信没有登陆过
}
