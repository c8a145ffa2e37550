/*
 * Reports initialization as success, or as failure with code and message.
 */
package com.privalio.mbsdk.module_account.callback;

/**
 * 初始化 回调接口
 */
public interface InitCallBackLister {
    void onSuccess();
    void onFailure(int code, String msg);
}
