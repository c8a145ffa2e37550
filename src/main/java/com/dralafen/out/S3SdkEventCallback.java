/*
 * Receives SDK outcomes for init, login, logout, exit and payment; each failure method carries an
 * error message.
 */
package com.dralafen.out;

public interface S3SdkEventCallback {
    void onInitSuccess();

    void onInitFailure(String errMsg);

    void onLoginSuccess(String userId, String token);

    void onLogOut();

    void onLoginFailure(String errMsg);

    void onExitGame();

    void onPaySuccess();

    void onPayFailure(String errMsg);
}
