/*
 * Small text checks for the account forms, plus a dp-to-pixel helper based on the system display
 * density.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.content.res.Resources;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Anchored at both ends, so "12345678901" matches while 10 or 12 digits, or a leading 2, do
     * not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");
    private static final Pattern DIGIT_OR_LATIN = Pattern.compile("[0-9A-Za-z]");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    /** False when the name holds digits or Latin letters. */
    public static boolean isLegalName(String name) {
        return name != null && !DIGIT_OR_LATIN.matcher(name).find();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
