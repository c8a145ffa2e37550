/*
 * Defines the calls a game makes into the SDK layer: init with the activity, credentials,
 * orientation and an event callback; then login, logout, role reporting, payment and the exit
 * screen; and forwarding of lifecycle and permission-result events.
 */
package com.dralafen.inner;

import android.app.Activity;

import com.dralafen.out.S3SdkEventCallback;
import com.dralafen.out.S3SdkGamePayParams;
import com.dralafen.out.S3SdkGameRoleParams;

public interface ISdk {
    void init(Activity activity, String appId, String appSecret,int gameOrientationEnum, S3SdkEventCallback ms3SdkEventCallback);

    void login();

    void loginOut();

    void reportRoleInfo(S3SdkGameRoleParams s3SdkGameRoleParams);

    void pay(String merchandiseID, S3SdkGamePayParams s3SdkGamePayParams);

    void showExitUI();

    void onResume();

    void onPause();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
