/*
 * Tells whether the activity's window has FLAG_FULLSCREEN set, by masking its attribute flags with
 * that bit.
 */
package com.privalio.mbsdk.module_account.floatview;

import android.app.Activity;
import android.view.WindowManager;

public class XYGameSDKUtil {

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
