/*
 * Hands out the module's private SharedPreferences file, elsavia_prefs, so every caller reads and
 * writes one shared store.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own preferences file.
 */
public final class PrefUtil {

    private PrefUtil() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("elsavia_prefs", Context.MODE_PRIVATE);
    }
}
