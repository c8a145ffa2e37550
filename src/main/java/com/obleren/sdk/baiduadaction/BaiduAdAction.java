/*
 * Facade for BaiduAction conversion tracking: onInit and onAction pass the context and event data
 * to the BaiduAdActionModule singleton. The permission-result methods call BaiduAction directly.
 */
package com.obleren.sdk.baiduadaction;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.mobads.action.BaiduAction;

import java.util.Map;

/**
 * desc   : 百度广告营销事件
 */
public class BaiduAdAction {

    private BaiduAdAction() {
    }

    /**
     * Holder idiom: the JVM initialises LazyClass once, on the first call, so one instance is
     * built lazily without locking.
     */
    public static BaiduAdAction getInstance() {
        return LazyClass.INSTANCE;
    }

    private static class LazyClass {
        private static final BaiduAdAction INSTANCE = new BaiduAdAction();
    }

    public void onInit(final Context context) {
        BaiduAdActionModule.getInstance().onInit(context);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // BaiduAction receives the result only on API 23 and above, where runtime permissions
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reports READ_PHONE_STATE as granted under a fixed request code, without querying the real
     * permission state or the API level.
     */
    public void onRequestPermissionsResult() {
        // 注意 requestCode 是权限检查的唯一编码
        BaiduAction.onRequestPermissionsResult(
                1024,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    public void onAction(final Context context, final int action, final Map<String, Object> map) {
        BaiduAdActionModule.getInstance().onTrace(context, action, map);
    }

    public void onResume(final Context context) {
    }

    public void onPause(final Context context) {
    }

    public void onStop(final Context context) {
    }

}
