/*
 * Base FragmentActivity that locks the screen to landscape on creation and hides the navigation
 * bar. It can resize its own window to fractions of the screen. Subclasses supply the portrait and
 * landscape fractions through getFloatWindowScale. applyOrientation turns a Configuration
 * orientation into a window size, and onConfigurationChanged calls it.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.privalio.sdk.baseutils.notchtools.NotchTools;

/**
 * 屏幕方向常数
 * SCREEN_ORIENTATION_LANDSCAPE 0 横屏
 * SCREEN_ORIENTATION_PORTRAIT  1 竖屏
 * SCREEN_ORIENTATION_UNSPECIFIED -1 默认
 */
public abstract class SplashBaseActivity extends FragmentActivity {

    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED. Because of this, the first
     * portrait or landscape value always triggers a resize, while a value of 0 does nothing.
     */
    public int orientation = 0;

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Sizes come from display metrics and are truncated to int. For example, a 2400x1080 screen at
     * 0.6 by 0.6 gives a 1440x648 window.
     */
    public static void setSize(Activity activity, float widthPercent, float heightPercent) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.height = (int) (getScreenHeight(activity) * heightPercent);
        lp.width = (int) (getScreenWidth(activity) * widthPercent);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取窗口所占屏幕比例
     */
    abstract public void getFloatWindowScale(WindowScale scale);

    /**
     * Resizes only when the orientation value changes. Portrait uses the portrait fractions, and
     * any other value uses the landscape ones.
     */
    public final void applyOrientation(int rotation) {
        if (orientation != rotation) {
            orientation = rotation;
            WindowScale scale = new WindowScale();
            this.getFloatWindowScale(scale);
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                //竖屏
                SplashBaseActivity.setSize(this,scale.portraitWidthScale,scale.portraitHeightScale);
            }else{
                //横屏
                SplashBaseActivity.setSize(this,scale.landscapeWidthScale,scale.landscapeHeightScale);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //当系统配置（尺寸、位置、方向等）变化时触发
        applyOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏导航栏
        NotchTools.getFullScreenTools().showNavigation(false);
        // onCreate does not call applyOrientation, so the window is resized only once
        // onConfigurationChanged reports a new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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

    /**
     * All four fractions default to 0.6. getFloatWindowScale may overwrite any of them before they
     * are used.
     */
    public static class WindowScale {
        public float portraitWidthScale = 0.6f;     // 竖屏宽度比例
        public float portraitHeightScale = 0.6f;    // 竖屏高度比例
        public float landscapeWidthScale = 0.6f;    // 横屏宽度比例
        public float landscapeHeightScale = 0.6f;   // 横屏高度比例

    }
}
