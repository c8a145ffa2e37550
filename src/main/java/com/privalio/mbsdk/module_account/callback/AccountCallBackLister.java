/*
 * Receives account results as result objects: a general login or logout event, a switched-account
 * event, and a third-party account event.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.ThirdAccountEventResultInfo;

/**
 * 登录，登出 回调接口
 */
public interface AccountCallBackLister {
    void onAccountEventCallBack(AccountEventResultInfo result);
    void onSwitchAccountCallBack(AccountEventResultInfo result);
    void onThirdAccountEventCallBack(ThirdAccountEventResultInfo result);
}
