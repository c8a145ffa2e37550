package com.elsavia.tool;

import android.util.Log;

import com.elsavia.tagent.TagentDebug;

/**
 * Debug logging of the elsavia module; silent unless TagentDebug.enabled is set.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String msg) {
        log("Elsavia", msg);
    }

    public static void log(String tag, String msg) {
        if (TagentDebug.enabled) {
            Log.d(tag, msg);
        }
    }
}
