/*
 * Holds constants for the login types and the statistics action names. It also looks up the app id
 * and the channel id. Each lookup prefers the in-memory BaseCache value, falls back to the value
 * saved in the game settings preferences, and gives an empty string if neither is set.
 */
package com.privalio.mbsdk.utils.business.config;

import android.content.Context;
import android.text.TextUtils;

import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.notproguard.NotProguard;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_gameset;

public class ConstantsConfig implements NotProguard {

    public static final int LOGINTYPE_ACCOUNT = 0;
    public static final int LOGINTYPE_PHONE = 1;
    public static final  String STATISTICS_ACTION_HEART = "heart";
    public static final String STATISTICS_ACTION_LOGIN = "login";
    public static final String STATISTICS_ACTION_ORDER = "order";
    public static final String STATISTICS_ACTION_PAYSUCCESS = "pay_success";
    public static final String STATISTICS_ACTION_PAYFAIL = "pay_fail";

    public static String getAPPID(Context context){
        String  appid = BaseCache.getInstance().getAppId();
        // TextUtils.isEmpty treats null and "" alike, so either value from the cache leads to the
        // preference read.
        if (TextUtils.isEmpty(appid)) {
            appid = SharedPrefs_gameset.getValue(context,"shareprefs_gameset_appId","");
        }
        return appid;
    }

    /**
     * Same order as getAPPID: the cache first, then the shareprefs_gameset_channelId preference,
     * then "".
     */
    public static String getCHANNELID(Context context){
        String  channelid = BaseCache.getInstance().getChannelId();
        if (TextUtils.isEmpty(channelid)) {
            channelid = SharedPrefs_gameset.getValue(context,"shareprefs_gameset_channelId","");
        }
        return channelid;
    }

}
