/*
 * Base for the SDK's screens: it hides the navigation bar, locks the orientation configured for
 * the SDK, and resizes the window to a fraction of the screen chosen by each subclass. On a
 * configuration change, applyOrientation asks getFloatWindowScale for portrait and landscape
 * scales and calls setSize. It does this only when the orientation differs from the last one
 * applied.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.sdk.baseutils.notchtools.NotchTools;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Last orientation applied; because it starts as undefined, the first real orientation always
     * resizes the window.
     */
    public int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Scales default to 0.6 of the screen, so a subclass that leaves them unchanged gets a window
     * 60% as wide and 60% as high as the display.
     */
    public static class  WindowScale{
        public float portraitWidthScale = 0.6f;
        public float portraitHeightScale = 0.6f;
        public float landscapeWidthScale = 0.6f;
        public float landscapeHeightScale = 0.6f;
    };
    public static int getScreenWidth(Activity activity) {
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void setSize(Activity activity, float widthScale, float heightScale) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Products are truncated to whole pixels; for example, a 1080x1920 display at 0.6 gives a
        // 648x1152 window.
        params.height = (int) (getScreenHeight(activity) * heightScale);
        params.width = (int) (getScreenWidth(activity) * widthScale);
        activity.getWindow().setAttributes(params);
    }

    public abstract void getFloatWindowScale(WindowScale window);


    public final void applyOrientation(int orientation) {
        if (currentOrientation != orientation) {
            currentOrientation = orientation;
            WindowScale window = new WindowScale();
            getFloatWindowScale(window);
            // Any orientation other than portrait, including undefined, uses the landscape scales.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                BaseActivity.setSize(this, window.portraitWidthScale, window.portraitHeightScale);
            } else {
                BaseActivity.setSize(this, window.landscapeWidthScale, window.landscapeHeightScale);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The window is resized before the superclass handles the new configuration.
        applyOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotchTools.getFullScreenTools().showNavigation(false);

        int sdkOrientation = ParamKey.getSdkOrientation(this);
        // Only these four fixed orientations are requested; any other configured value leaves the
        // requested orientation unchanged.
        if (sdkOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || sdkOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || sdkOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || sdkOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(sdkOrientation);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
