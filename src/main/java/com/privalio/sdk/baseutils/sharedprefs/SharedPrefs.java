/*
 * Typed get and put helpers over the single private preferences file xsl_prefs, reopened through
 * the context on every call.
 */
package com.privalio.sdk.baseutils.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Same wrapper as SharedPrefs_code and SharedPrefs_gameset, on its own preferences file.
 */
public class SharedPrefs implements NotProguard {

    public static final String SETTING = "xsl_prefs";

    /**
     * True for a key of any stored type.
     */
    public static boolean isExist(Context context, String name) {
        return prefs(context).contains(name);
    }

    public static void putValue(Context context, String name, String value) {
        // apply writes asynchronously, so later reads in this process see the new value at once,
        // but it may reach disk later.
        prefs(context).edit().putString(name, value).apply();
    }

    public static void putValue(Context context, String name, int value) {
        prefs(context).edit().putInt(name, value).apply();
    }

    public static void putValue(Context context, String name, boolean value) {
        prefs(context).edit().putBoolean(name, value).apply();
    }

    public static void putValue(Context context, String name, long value) {
        prefs(context).edit().putLong(name, value).apply();
    }

    public static String getValue(Context context, String name, String defValue) {
        // defValue comes back when the key is missing; a key stored with another type makes the
        // typed getter throw ClassCastException.
        return prefs(context).getString(name, defValue);
    }

    public static int getValue(Context context, String name, int defValue) {
        return prefs(context).getInt(name, defValue);
    }

    public static boolean getValue(Context context, String name, boolean defValue) {
        return prefs(context).getBoolean(name, defValue);
    }

    public static long getValue(Context context, String name, long defValue) {
        return prefs(context).getLong(name, defValue);
    }

    /**
     * getSharedPreferences returns the same cached object for a given name, so reopening it on
     * each call is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }
}
