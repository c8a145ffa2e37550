/*
 * Receives the result of a binding operation as one result object.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;

/**
 * 绑定 回调接口
 */
public interface BindingCallBackLister {
    void onBindingEventCallBack(BindingEventResultInfo result);
}
