/*
 * Collects device identifiers: the Wi-Fi MAC, and an IMEI-style id that falls back to ANDROID_ID
 * and can be MD5-hashed. Failures are caught and turned into "" instead of null.
 */
package com.privalio.sdk.baseutils.unique;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.md5.MD5Util;

/**
 * Device ids; without the permission (or on systems that hide them) they fall back to ANDROID_ID or "".
 */
public class UniqueUtil {

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5IMEI(Context context) {
        String imei = getIMEI(context);
        // An empty id is returned as "" rather than hashed, so callers can tell a missing id from
        // a real one.
        return imei.isEmpty() ? "" : MD5Util.md5LowerCase(imei);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without the phone permission; the catch turns that into null
            // so that the ANDROID_ID fallback runs.
            if (manager != null) imei = manager.getDeviceId();
        } catch (Exception e) {
            imei = null;
        }
        // A null device id and an empty one both fall through to ANDROID_ID.
        if (imei == null || imei.isEmpty()) {
            try {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                imei = null;
            }
        }
        return imei == null ? "" : imei;
    }
}
