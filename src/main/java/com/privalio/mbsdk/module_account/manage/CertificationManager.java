package com.privalio.mbsdk.module_account.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.view.CertificationActivity;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Real-name certification asked for by the game: opens the certification page, which answers the
 * listener.
 */
public class CertificationManager implements NotProguard {

    public volatile static CertificationManager INSTANCE;

    public static CertificationManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CertificationManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CertificationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Without a login token the certification fails at once with 3001. certificationRequired is
     * not read: the page decides from the saved verified state whether it may be closed.
     */
    public void callCertification(Activity activity, String token, boolean certificationRequired,
                                  CertificationCallBackLister certificationCallBack) {
        if (TextUtils.isEmpty(token)) {
            Logs.e("callCertification: not logged in");
            CertificationEventResultInfo resultInfo = new CertificationEventResultInfo();
            resultInfo.setEventType(TypeConfig.CERTIFICATION);
            resultInfo.setStatusCode(EventTypeCode.CERTIFICATION_FAILURE);
            resultInfo.setCertificationInfo(new CertificationInfo(false, false, ""));
            resultInfo.setMsg("certification fail: not logged in");
            certificationCallBack.onCertificationEventCallBack(resultInfo);
            return;
        }
        CertificationActivity.cert(activity, CertificationActivity.pageFrom_GAMECERT, certificationCallBack);
    }
}
