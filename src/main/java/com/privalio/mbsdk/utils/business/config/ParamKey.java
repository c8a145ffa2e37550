/*
 * Resolves SDK settings and builds server endpoint URLs. The static getters read BaseCache first
 * and fall back to the shareprefs_gameset preferences. getIpAddress picks the base address. The
 * instance methods, reached through the lazily created singleton, each append a fixed path to that
 * base. Every URL is rebuilt on each call, so a changed saved base URL or debug flag applies to
 * the next request.
 */
package com.privalio.mbsdk.utils.business.config;

import android.content.Context;
import android.text.TextUtils;

import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.notproguard.NotProguard;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_gameset;

public final class ParamKey implements NotProguard {
    /**
     * Created without locking, so two threads making the first call at once could each build an
     * instance; the class has no instance fields, so the two are interchangeable.
     */
    public static ParamKey INSTANCE;

    public static ParamKey getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ParamKey();
        }
        return INSTANCE;
    }

    public static int getSdkOrientation(Context context) {
        int sdkOrientation = BaseCache.getInstance().getSdkOrientation();
        // -1 marks an unset cached orientation; the saved preference is used instead, defaulting
        // to 0.
        if(sdkOrientation == -1){
            sdkOrientation = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_sdkOrientation", 0);
        }
        return sdkOrientation;
    }
    public static  String getChannelKey(Context context) {
        String channelKey = BaseCache.getInstance().getChannelKey();
        if (TextUtils.isEmpty(channelKey)) {
            channelKey = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_channelKey", "");
        }
        return channelKey;
    }
    public static String getChannelSecretKey(Context context) {
        String channelSecretKey = BaseCache.getInstance().getChannelSecretKey();
        if (TextUtils.isEmpty(channelSecretKey)) {
            channelSecretKey = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_channelSecretKey", "");
        }
        return channelSecretKey;
    }

    /**
     * Unlike the other lookups, this one falls back to "demogame" when neither the cache nor the
     * preference has a name.
     */
    public static String getChannelName(Context context) {

        String channelName = BaseCache.getInstance().getChannelName();
        if (TextUtils.isEmpty(channelName)) {
            channelName = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_channelName", "demogame");
        }
        return channelName;
    }

    public static String getIpAddress(Context context)  {
        // An explicitly saved base URL takes priority over both built-in hosts, whatever the debug
        // flag says.
        String setUrl = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_baseurl", "");
        if (!TextUtils.isEmpty(setUrl)) return setUrl;
        // With no saved URL, a true debug flag selects the beta host over plain http; otherwise
        // the production host over https is used.
        boolean isdebugurl = SharedPrefs_gameset.getValue(context, "shareprefs_gameset_isdebugurl",false);
        String baseUrl = "https://api.sdk-service.example";
        if(isdebugurl){
            baseUrl = "http://beta.sdk-service.example";
        }
        return baseUrl;
    }

    /**
     * For example, with no saved base and the debug flag false, this returns the production host
     * followed by /user/sms.
     */
    public String getVerifyCodeUrl(Context context) {
        return getIpAddress(context) + "/user/sms";
    }
    public String getAccountRegisterUrl(Context context) {
        return getIpAddress(context) + "/user/signin";
    }
    public String getPhoneRegisterUrl(Context context) {
        return getIpAddress(context) + "/user/phone_login";
    }
    public String getUserCertificateUrl(Context context) {
        return getIpAddress(context) + "/user/id_auth";
    }
    public String getUserHeartUrl(Context context) {
        return getIpAddress(context) + "/user/heart";
    }
    public String getSetPasswordUrl(Context context) {
        return getIpAddress(context) +  "/user/find_password";
    }
    public String getChangePasswordUrl(Context context) {
        return getIpAddress(context) + "/user/update_password";
    }
    public String getUserBindPhoneUrl(Context context) {
        return getIpAddress(context) + "/user/bind_phone";
    }
    public String getUserReportUrl(Context context) {
        return getIpAddress(context) + "/user/role";
    }
    /**
     * Like every endpoint method, this reads the preferences again through getIpAddress instead of
     * keeping a cached base.
     */
    public String getLoginUrl(Context context) {
        return getIpAddress(context)+ "/user/login";
    }

}
