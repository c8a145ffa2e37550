/*
 * Gives the current time either as epoch milliseconds or as local-time text formatted in the
 * device's default locale.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Current epoch milliseconds as a decimal string. */
    public static String getT() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getcurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
