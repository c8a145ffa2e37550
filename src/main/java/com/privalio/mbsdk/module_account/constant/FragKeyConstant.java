/*
 * Integer keys that pick which screen to show, in two numbering schemes: a login mode with keys 0
 * to 9, where -1 means none, and a phone mode.
 */
package com.privalio.mbsdk.module_account.constant;

public class FragKeyConstant {

    //登录模式
    public static final int ARG_KEY_NULL=-1;
    public static final int ARG_KEY_MAIN_FRGEMENT=0;
    public static final int ARG_KEY_MSG_CODE_FRGEMENT=1;
    public static final int ARG_KEY_ACCOUNT_LOGIN_FRAGMENT=2;
    public static final int ARG_KEY_SET_PWD_FRAGMENT=3;
    public static final int ARG_KEY_FORGET_PWD_FRAGMENT=4;
    public static final int ARG_KEY_SWITCH_ACCOUNT_FRAGMENT=5;
    public static final int ARG_KEY_WX_LOGIN_FRAGMENT=6;
    public static final int ARG_KEY_QUICK_LOGIN_FRAGMENT=7;
    public static final int ARG_KEY_PROTO_FRAGMENT=8;
    public static final int ARG_KEY_REGISTER_FRAGMENT=9;


    //手机模式
    public static final int ARG_KEY_PHONE_NUM_FRAGMENT=0;
    public static final int ARG_KEY_PHONE_LOGIN_FRAGMENT=1;

}
