/*
 * Returns the device brand and model strings straight from android.os.Build.
 */
package com.privalio.sdk.baseutils.device;

import android.os.Build;

public class DeviceUtil {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
