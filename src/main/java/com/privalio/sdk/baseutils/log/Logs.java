/*
 * Thin wrappers over android.util.Log that all use the tag xsl and do nothing while isShow is
 * false.
 */
package com.privalio.sdk.baseutils.log;

import android.util.Log;

public class Logs {
    private static final String TAG = "xsl";
    /**
     * Starts true, so logging is on until setIsShow(false) is called.
     */
    private static boolean isShow = true;

    public static void setIsShow(boolean show) {
        isShow = show;
    }

    public static boolean isIsShow() {
        return isShow;
    }

    public static void d(String msg) {
        // String.valueOf makes a null message log as the text null.
        if (isShow) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isShow) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isShow) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (isShow) Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (isShow) Log.w(TAG, String.valueOf(msg));
    }
}
