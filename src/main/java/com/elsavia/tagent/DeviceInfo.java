package com.elsavia.tagent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device values sent with the events. The IMEI is read only before Android 10 and with the
 * phone-state permission; otherwise it is "".
 */
public final class DeviceInfo {
    private static String imei;

    private DeviceInfo() {
    }

    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Reads the IMEI again, since the permission may have been granted meanwhile. */
    public static void prepare(Context context) {
        imei = readImei(context);
    }

    public static String getImei(Context context) {
        if (imei == null) {
            imei = readImei(context);
        }
        return imei;
    }

    /** The IMEI when there is one, else the ANDROID_ID. */
    public static String getDeviceId(Context context) {
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    @SuppressWarnings("deprecation")
    private static String readImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String value = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }
}
