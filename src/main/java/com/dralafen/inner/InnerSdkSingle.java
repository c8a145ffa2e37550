/*
 * Holds one process-wide SDK object and passes each lifecycle, login, role-report, payment and
 * exit call straight to the single InnerS3Sdk it owns. Callers reach it only through getInstance,
 * so every call shares that same InnerS3Sdk and whatever state it keeps.
 */
package com.dralafen.inner;

import android.app.Activity;

import com.dralafen.out.S3SdkEventCallback;
import com.dralafen.out.S3SdkGamePayParams;
import com.dralafen.out.S3SdkGameRoleParams;

public class InnerSdkSingle implements ISdk {
    /**
     * volatile makes the fully built instance visible to other threads before they skip the lock
     * in getInstance.
     */
    private volatile static InnerSdkSingle instance;

    InnerS3Sdk innerS3Sdk = new InnerS3Sdk();

    private InnerSdkSingle() {
    }

    public static InnerSdkSingle getInstance() {
        // Double-checked locking: the outer check avoids the lock once the instance is built, and
        // the inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (InnerSdkSingle.class) {
                if (instance == null) {
                    instance = new InnerSdkSingle();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity context, String appId, String appKey, int gameOrientationEnum, S3SdkEventCallback callback) {
        // appId and appKey are not forwarded; null is passed for both.
        innerS3Sdk.init(context, null, null, gameOrientationEnum, callback);
    }

    @Override
    public void login() {
        innerS3Sdk.login();
    }

    @Override
    public void loginOut() {
        innerS3Sdk.loginOut();
    }

    @Override
    public void reportRoleInfo(S3SdkGameRoleParams params) {
        innerS3Sdk.reportRoleInfo(params);
    }


    @Override
    public void pay(String orderId, S3SdkGamePayParams payParams) {
        // orderId is not forwarded; null goes in its place and only payParams is passed on.
        innerS3Sdk.pay(null,payParams);
    }

    @Override
    public void showExitUI() {
        innerS3Sdk.showExitUI();
    }

    @Override
    public void onResume() {
        innerS3Sdk.onResume();
    }

    @Override
    public void onPause() {
        innerS3Sdk.onPause();
    }

    @Override
    public void onDestroy() {
        innerS3Sdk.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        innerS3Sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
