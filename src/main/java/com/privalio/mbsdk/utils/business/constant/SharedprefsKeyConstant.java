/*
 * Key names for SharedPreferences entries that hold the login session and user state: account,
 * token, uid, login time and type, phone, new-user and quick-login flags, app key, and real-name
 * results. All values share the shareprefs prefix, but the stored strings do not always follow the
 * field names. For example, the protocol dialog key is stored as shareprefs_is_red, so lookups
 * should go through the constant.
 */
package com.privalio.mbsdk.utils.business.constant;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * Description : 相关操作 SharedPrefs 的  Key 及是否 key 值 常量
 */

public class SharedprefsKeyConstant implements NotProguard {
    /**
     * 登录界面(账号登录与账号注册切换)协议弹窗
     */
    public static final String ARG_SHAREPREFS_KEY_PROTO = "shareprefs_is_red";
    /**
     * 账号键值对
     */
    public static final String SHAREPREFS_KEY_ACCOUNT = "shareprefs_account";

    /**
     * 登录令牌
     */
    public static final String SHAREPREFS_KEY_TOKEN = "shareprefs_token";

    /**
     * 第一次启动游戏
     */
    public static final String SHAREPREFS_KEY_ISFIRSTRUN = "shareprefs_isfirstrun";


    /**
     * Phone key, the one entry here that carries no note of its meaning.
     */
    public static final String SHAREPREFS_KEY_PHONE = "shareprefs_phone";

    /**
     * 是否为注册用户(true:注册用户)
     */
    public static final String SHAREPREFS_KEY_NEWUSER = "shareprefs_newuser";

    /**
     * 一键登录(免密)
     */
    public static final String SHAREPREFS_KEY_QUICKLOGIN = "shareprefs_quicklogin";

    /**
     * app key 用于游戏服务器请求
     */
    public static final String SHAREPREFS_KEY_APPKEY = "shareprefs_app_key";

    /**
     * 记录是否重新请求账号,key没有值默认请求账号
     */
    public static final String ARG_SHAREPREFS_LOGIN_STATUS_KEY = "shareprefs_login_state";

    /**
     * 记录是否第一次显示认证弹窗,key没有值默认第一次显示
     */
    public static final String ARG_SHAREPREFS_CERTIFICATE_FIRSTSHOW_STATUS_KEY = "shareprefs_is_certificate_first_show";

    /**
     * 用户标号
     */
    public static final String SHAREPREFS_KEY_UID = "shareprefs_uid";

    /**
     * 登录时间
     */
    public static final String SHAREPREFS_KEY_LOGINTIME = "shareprefs_logintime";

    /**
     * 登录方式
     */
    public static final String SHAREPREFS_KEY_LOGINTYPE = "shareprefs_logintype";

    /**
     * 是否已实名认证
     */
    public static final String SHAREPREFS_KEY_VERIFIED = "shareprefs_verified";

    /**
     * 实名认证用户真实姓名
     */
    public static final String SHAREPREFS_KEY_REALNAME = "shareprefs_realname";

    /**
     * 身份证号码
     */
    public static final String SHAREPREFS_KEY_IDNO = "shareprefs_idno";
}
