/*
 * Wraps one private SharedPreferences file named by SETTING, with an existence check, typed put
 * and get overloads for String, int, boolean and long, and a clear. Each call fetches the
 * preferences from the given Context again, so the class itself holds no state. Writes use apply,
 * which updates the in-memory copy at once and saves to disk in the background without reporting
 * failure.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

public class SharedPrefs_code implements NotProguard {

    /**
     * Every method uses this file name; changing it leaves data saved under the old name
     * unreachable.
     */
    public static final String SETTING = "xsl_prefs_code";

    /**
     * @param context
     * @param name
     * @return boolean 判断是否存在
     */
    public static boolean isExist(Context context, String name) {
        // True for a key of any stored type, even one a later getValue overload cannot read.
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return pre.contains(name);
    }

    // 提交保存String数据----SharedPreferences
    public static void putValue(Context context, String name, String value) {

        // The overload is chosen by the static type of value, so an int literal is stored as an
        // int rather than a long and must be read back with the int getValue.
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putString(name, value); // 写入数据
        editor.apply(); // 提交

    }

    // 提交保存int数据----SharedPreferences
    public static void putValue(Context context, String name, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putInt(name, value); // 写入数据
        editor.apply(); // 提交
    }

    // 提交保存boolean数据----SharedPreferences
    public static void putValue(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value); // 写入数据
        editor.apply(); // 提交
    }

    // 提交保存long数据----SharedPreferences
    public static void putValue(Context context, String name, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putLong(name, value); // 写入数据
        editor.apply(); // 提交
    }

    // 获取保存的数据----SharedPreferences--String
    public static String getValue(Context context, String name, String defValue) {
        // defValue is returned only when the key is absent; reading a key stored as another type
        // makes SharedPreferences throw ClassCastException, as when a long is saved and then read
        // with getValue(context, name, 0), which picks the int overload.
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return pre.getString(name, defValue);
    }

    // 获取保存的数据----SharedPreferences--int
    public static int getValue(Context context, String name, int defValue) {
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return pre.getInt(name, defValue);
    }

    // 获取保存的数据----SharedPreferences--boolean
    public static boolean getValue(Context context, String name, boolean defValue) {
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return pre.getBoolean(name, defValue);
    }

    // 获取保存的数据----SharedPreferences--long
    public static long getValue(Context context, String name, long defValue) {
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return pre.getLong(name, defValue);
    }


    /**
     * 清除缓存数据
     *
     * @param context
     */
    public static void clearValue(Context context) {
        SharedPreferences pre = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Removes every key in this one file; other preference files keep their data.
        pre.edit().clear().apply();
    }

}
