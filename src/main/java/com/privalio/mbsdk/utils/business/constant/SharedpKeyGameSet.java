/*
 * Key names for game settings such as app id, channel, orientation and debug url, plus a plain
 * holder whose four public string fields carry app id, channel id, channel key and secret key.
 */
package com.privalio.mbsdk.utils.business.constant;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * The static keys and the instance fields are not linked in code; the fields stay null until a
 * caller sets them.
 */
public class SharedpKeyGameSet implements NotProguard {
    /**
     * 游戏设置 KEY(只读不写)
     */
    public static final String GAMESET_APPID = "shareprefs_gameset_appId"; //游戏app key
    public static final String GAMESET_CHANNELID = "shareprefs_gameset_channelId"; //渠道id
    public static final String GAMESET_CHANNELNAME = "shareprefs_gameset_channelName"; //渠道名称
    public static final String GAMESET_SDKORIENTATION = "shareprefs_gameset_sdkOrientation";//横竖屏设置
    public static final String GAMESET_ISDEBUGURL = "shareprefs_gameset_isdebugurl";//当前是否测试地址,true:get请求;false:post请求
    public static final String GAMESET_CHANNELKEY = "shareprefs_gameset_channelKey";//渠道key
    public static final String GAMESET_CHANNELSECRETKEY = "shareprefs_gameset_channelSecretKey";//渠道秘钥key

    //游戏appKey 和 渠道ID
    public String appId;
    public String channelId;

    //渠道密钥 和 秘钥
    public String channelKey;
    public String channelSecretKey;
}
