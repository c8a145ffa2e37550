/*
 * Singleton that reports the game's role data to the server. Without a token it answers at once
 * with a failure. Otherwise HttpRequest.doReport sends the data, and its callback is moved to the
 * activity's UI thread before the game's listener is called. Only HTTP-style code 200 counts as
 * success.
 */
package com.privalio.mbsdk.module_account.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.privalio.mbsdk.module_account.bean.ReportEventResultInfo;
import com.privalio.mbsdk.module_account.callback.ReportCallBackLister;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Role report asked for by the game: sends the role data to the server and answers 6000 when the
 * server accepts it, 6001 otherwise, on the UI thread.
 */
public class ReportManager implements NotProguard {

    /**
     * volatile for the double-checked creation in getInstance.
     */
    public volatile static ReportManager INSTANCE;

    public static ReportManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ReportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ReportManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * roleSex and roleCareer travel as the server's balance and vip fields.
     */
    public void callReport(final Activity activity, String token, String serverId, String serverName, String roleId,
                           String roleName, String roleLevel, String roleSex, String roleCareer,
                           final ReportCallBackLister reportCallBack) {
        // A null or empty token fails on the caller's thread without any network call.
        if (TextUtils.isEmpty(token)) {
            Logs.e("callReport: not logged in");
            reportCallBack.onReportEventCallBack(new ReportEventResultInfo(104, EventTypeCode.REPORT_FAILURE, "report fail: not logged in"));
            return;
        }
        HttpRequest.doReport(activity, serverId, serverName, roleId, roleName, roleLevel, roleSex, roleCareer,
                new HttpCallBack() {
                    @Override
                    public void onEventCallBack(final int code, final Object result) {
                        // Whatever thread doReport answers on, the listener always runs on the UI
                        // thread, so the game can touch views in it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any other code, for example 500, gives 6001 with the text
                                // "report fail: " plus the result; a null result reads as "report
                                // fail: null".
                                if (code == 200) {
                                    reportCallBack.onReportEventCallBack(new ReportEventResultInfo(104, EventTypeCode.REPORT_SUCCESS, "report success"));
                                } else {
                                    reportCallBack.onReportEventCallBack(new ReportEventResultInfo(104, EventTypeCode.REPORT_FAILURE, "report fail: " + result));
                                }
                            }
                        });
                    }
                });
    }
}
