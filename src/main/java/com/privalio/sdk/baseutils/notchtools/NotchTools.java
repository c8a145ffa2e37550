/*
 * Keeps a lazily created shared instance with a chainable showNavigation setter, and answers
 * screen questions about an activity: whether it is in portrait and how tall the top cutout inset
 * is.
 */
package com.privalio.sdk.baseutils.notchtools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchTools {
    private static NotchTools fullScreenTools;
    private boolean showNavigation;

    public static NotchTools getFullScreenTools() {
        if (fullScreenTools == null) {
            fullScreenTools = new NotchTools();
        }
        return fullScreenTools;
    }

    public NotchTools showNavigation(boolean show) {
        showNavigation = show;
        return this;
    }

    public boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Height in px of the window's display cutout, 0 when there is none. */
    public int getNotchHeight(Activity activity) {
        // Display cutouts exist only from Android 9 (P), so older systems report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0;
        // getRootWindowInsets is null before the view is attached, so calling this too early also
        // gives 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
