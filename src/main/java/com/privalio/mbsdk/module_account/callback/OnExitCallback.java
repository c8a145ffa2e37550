/*
 * Signals that the exit operation finished, with no result passed back.
 */
package com.privalio.mbsdk.module_account.callback;

public interface OnExitCallback {
    /**
     * 退出操作完成回调
     */
    void onCompleted();
}
