/*
 * Checks whether the activity currently holds a runtime permission; it does not request it.
 */
package com.privalio.sdk.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean checkPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
