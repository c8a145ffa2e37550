/*
 * Thin wrappers over android.util.Log that write info, warning and error lines only while the
 * public static debug flag is true; setting it to false silences all three.
 */
package com.dralafen.inner;

import android.util.Log;

public class InnerSllog {
    public static boolean debug = true;

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }
    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
