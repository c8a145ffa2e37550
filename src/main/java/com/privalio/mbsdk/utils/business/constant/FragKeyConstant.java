/*
 * Integer keys telling a screen which fragment to open: -1 for none, then 0 to 9 for one
 * login-flow page each. A second pair, for the screen-saver ad close and jump results, reuses 0
 * and 1. A key therefore only has meaning alongside the screen that reads it.
 */
package com.privalio.mbsdk.utils.business.constant;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * Description : 跳转Fragment的 Key 值
 */
public class FragKeyConstant implements NotProguard {
    /**
     * Below zero, so it never matches a page key.
     */
    public static final int ARG_KEY_NULL = -1;
    /**手机号码界面*/
    public static final int ARG_KEY_PHONE_NUM_FRAGMENT = 0;

    /**手机验证码登录界面*/
    public static final int ARG_KEY_PHONE_LOGIN_FRAGMENT = 1;

    /**账号登录界面*/
    public static final int ARG_KEY_ACCOUNT_LOGIN_FRAGMENT = 2;

    /**设置密码界面*/
    public static final int ARG_KEY_SET_PWD_FRAGMENT = 3;

    /**找回密码界面*/
    public static final int ARG_KEY_FORGET_PWD_FRAGMENT = 4;

    /**切换账户界面*/
    public static final int ARG_KEY_SWITCH_ACCOUNT_FRAGMENT = 5;

    /**微信登录界面*/
    public static final int ARG_KEY_WX_LOGIN_FRAGMENT = 6;

    /**一键登录界面*/
    public static final int ARG_KEY_QUICK_LOGIN_FRAGMENT = 7;

    /**用户协议弹窗*/
    public static final int ARG_KEY_PROTO_FRAGMENT = 8;
    
    /**注册账号登录界面*/
    public static final int ARG_KEY_REGISTER_FRAGMENT = 9;

    
    /**点击了屏幕保护广告关闭(接收界面)*/
    public static final int ARG_KEY_MAIN_FRGEMENT = 0;

    /**点击了屏幕保护广告跳转按钮(接收界面)*/
    public static final int ARG_KEY_MSG_CODE_FRGEMENT = 1;

}
