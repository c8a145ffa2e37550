/*
 * Receives the switch-account outcome, using the same result type as the account login callbacks.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;

/**
 * 切换账号 回调接口
 */
public interface SwitchUserCallBackLister {
    void onSwitchUserEventCallBack(AccountEventResultInfo result);
}
