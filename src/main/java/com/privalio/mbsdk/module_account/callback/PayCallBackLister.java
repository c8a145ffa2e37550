/*
 * Receives the outcome of a recharge event as one result object.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;

/**
 * 充值 回调接口
 */
public interface PayCallBackLister {
    void onPayEventCallBack(PayEventResultInfo result);
}
