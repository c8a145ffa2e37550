/*
 * Signals that notice handling has finished, without passing any result data.
 */
package com.privalio.mbsdk.module_account.callback;

/**
 * 公告回调接口
 */
public interface NoticeCallback {
    void onCompleted();
}
