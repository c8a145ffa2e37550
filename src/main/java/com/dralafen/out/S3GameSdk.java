/*
 * Static facade for game code. Each method fetches the InnerSdkSingle singleton, which is created
 * on the first call, and forwards to it, so all calls reach one shared SDK object.
 */
package com.dralafen.out;

import android.app.Activity;

import com.dralafen.inner.InnerSdkSingle;

/**
 * 只有一个类，调用方式简单
 */
public final class S3GameSdk {

    /**
     * Private so that the class is used only through its static methods.
     */
    private S3GameSdk() {

    }


    public static void init(Activity activity, int gameOrientationEnum, S3SdkEventCallback callback) {
        // No app id or key is taken here; null is passed for both.
        InnerSdkSingle.getInstance().init(activity, null, null, gameOrientationEnum, callback);
    }


    public static void login() {
        InnerSdkSingle.getInstance().login();
    }


    public static void loginOut() {
        InnerSdkSingle.getInstance().loginOut();
    }


    public static void reportRoleInfo(S3SdkGameRoleParams params){
        InnerSdkSingle.getInstance().reportRoleInfo(params);
    }


    public static void pay(S3SdkGamePayParams payParams) {
        // No order id is taken; null is passed and only payParams goes on.
        InnerSdkSingle.getInstance().pay(null, payParams);
    }

    public static void showExitUI(){
        InnerSdkSingle.getInstance().showExitUI();
    }

    public static void onResume() {
        InnerSdkSingle.getInstance().onResume();
    }


    public static void onPause() {
        InnerSdkSingle.getInstance().onPause();
    }


    public static void onDestroy() {
        InnerSdkSingle.getInstance().onDestroy();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InnerSdkSingle.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
