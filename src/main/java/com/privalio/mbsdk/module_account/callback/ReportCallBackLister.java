/*
 * Receives the outcome of a reporting event as one result object.
 */
package com.privalio.mbsdk.module_account.callback;

import com.privalio.mbsdk.module_account.bean.ReportEventResultInfo;

/**
 * 上报 回调接口
 */
public interface ReportCallBackLister {
    void onReportEventCallBack(ReportEventResultInfo result);
}
