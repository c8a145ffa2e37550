package com.privalio.mbsdk.utils.utils_base.config;

//类型码
public class TypeConfig {
    //登录
    public static final int LOGIN = 100;
    //第三方登录
    public static final int THIRD_LOGIN = 101;
    //切换账号
    public static final int SWITCHACCOUNT = 102;
    //实名认证
    public static final int CERTIFICATION = 103;
    //防沉迷
    public static final int ADDICTION = 104;
    //绑定手机号码
    public static final int BINDING = 105;
    //支付
    public static final int PAY = 106;
    //上报
    public static final int REPORT = 107;
}
