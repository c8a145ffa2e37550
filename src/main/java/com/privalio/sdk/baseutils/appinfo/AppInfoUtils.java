/*
 * Returns the app's display label as a String, resolved through the PackageManager.
 */
package com.privalio.sdk.baseutils.appinfo;

import android.content.Context;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
