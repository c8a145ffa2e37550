/*
 * Key names for counting verification-code sends, kept apart for four flows: registration, login,
 * phone binding with password change, and password recovery. Each flow has three keys, for the
 * number sent, the send date and the time of the first send. The binding keys are stored under the
 * changepwd name.
 */
package com.privalio.mbsdk.utils.business.constant;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * The string values, not the field names, are the keys, so editing a value leaves entries saved
 * under the old string unread.
 */
public class SharedpKeyConstantCode implements NotProguard {
    /**
     * 注册验证码发送次数 KEY
     */
    public static final String VERIFY_REG_MOBILE_COUNT = "shareprefs_mobilereg_count";
    /**
     * 注册验证码的发送日期 KEY
     */
    public static final String VERIFY_REG_MOBILE_DATE = "shareprefs_mobilereg_date";
    /**
     * 注册验证码第一次发送的时间 KEY
     */
    public static final String VERIFY_REG_MOBILE_START = "shareprefs_mobilereg_start";
    
    /**
     * 登录验证码发送次数 KEY
     */
    public static final String VERIFY_LOGIN_MOBILE_COUNT = "shareprefs_mobilelogin_count";
    /**
     * 登录验证码的发送日期 KEY
     */
    public static final String VERIFY_LOGIN_MOBILE_DATE = "shareprefs_mobilelogin_date";
    /**
     * 登录验证码第一次发送的时间 KEY
     */
    public static final String VERIFY_LOGIN_MOBILE_START = "shareprefs_mobilelogin_start";
    
    /**
     * 绑定手机时，修改密码验证码发送次数 KEY
     */
    public static final String VERIFY_BIND_MOBILE_COUNT = "shareprefs_mobilechangepwd_count";
    /**
     * 绑定手机时，修改密码验证码的发送日期 KEY
     */
    public static final String VERIFY_BIND_MOBILE_DATE = "shareprefs_mobilechangepwd_date";
    /**
     * 绑定手机时，修改密码验证码第一次发送的时间 KEY
     */
    public static final String VERIFY_BIND_MOBILE_START = "shareprefs_mobilechangepwd_start";
    
    /**
     * 找回密码时，验证码的发送次数 KEY
     */
    public static final String VERIFY_FINDPWD_MOBILE_COUNT = "shareprefs_mobilefindpwd_count";
    /**
     * 找回密码时，验证码的发送日期
     */
    public static final String VERIFY_FINDPWD_MOBILE_DATE = "shareprefs_mobilefindpwd_date";
    /**
     * 找回密码时，验证码第一次发送的时间 KEY
     */
    public static final String VERIFY_FINDPWD_MOBILE_START = "shareprefs_mobilefindpwd_start";
    
    
    
}
