/*
 * Receives the result of a real-name certification step through one result callback.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;

/**
 * 实名制 回调接口
 */
public interface CertificationCallBackLister {
    void onCertificationEventCallBack(CertificationEventResultInfo result);
}
