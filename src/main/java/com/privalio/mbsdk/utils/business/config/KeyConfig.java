/*
 * String key names for stored or passed settings: app and channel identity, game name,
 * certification and orientation options, SDK metadata, and login and user state. The constants are
 * only names and hold no data themselves. Most are final, but the five SDK_ keys are plain static
 * fields that any code can reassign.
 */
package com.privalio.mbsdk.utils.business.config;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

public class KeyConfig implements NotProguard {
    // app id
    public static final String APP_ID = "app_id";
    // 渠道 id
    public static final String CHANNEL_ID = "channel_id";
    // 渠道加密key
    public static final String CHANNEL_KEY = "channel_key";
    // 渠道加密key
    public static final String CHANNEL_SECRETKEY = "channel_secretkey";
    // 渠道 name
    public static final String CHANNEL_NAME = "channel_name";
    // 游戏名称
    public static final String GAME_NAME = "game_name";
    // 实名认证是否可关闭
    public static final String IS_CAN_CLOSE_CERTIFICATION = "is_can_close_certification";
    // 方向
    public static final String SDKORIENTATION = "sdkOrientation";

    /**
     * Not final, so a reassignment anywhere changes the key that every later reader uses.
     */
    public static String SDK_VERSION = "sdk_version";

    public static String SDK_NAME = "sdk_name";

    public static String SDK_NOTICE = "sdk_notice";

    public static String SDK_URL= "sdk_url";

    public static String SDK_TYPE= "sdk_type";

    public static final String IS_INIT = "is_init";

    public static final String USER_ID = "user_id";

    /**
     * The key text is "user_toke", so data stored under it must be read through this constant and
     * not a retyped "user_token".
     */
    public static final String USER_TOKEN = "user_toke";

    public static final String PLAYER_TOKEN = "player_token";

    public static final String LOGIN_PHONE = "login_phone";

    /**
     * Likewise the stored key text is "phone_chatcha", which differs from the constant's name.
     */
    public static final String PHONE_CHARCHA = "phone_chatcha";

    public static final String IS_LOGIN = "is_login";

    public static final String IS_SWITCH_LOGIN = "is_switch_login";

}
