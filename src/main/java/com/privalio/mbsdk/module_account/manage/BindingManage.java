/*
 * Singleton that starts phone binding for the game. Without a token it answers the listener at
 * once, on the caller's thread, with a failure result. With a token it opens BindPhoneActivity,
 * and that page later reports the outcome to the same listener.
 */
package com.privalio.mbsdk.module_account.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.privalio.mbsdk.module_account.bean.BAccountBean;
import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.view.BindPhoneActivity;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Phone binding asked for by the game: opens the bind page, which answers the listener.
 */
public class BindingManage implements NotProguard {

    /**
     * volatile so that the double-checked creation below never hands another thread a half-built
     * instance.
     */
    public volatile static BindingManage INSTANCE;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BindingManage getInstance() {
        if (INSTANCE == null) {
            synchronized (BindingManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BindingManage();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Without a login token the binding fails at once with 5002.
     */
    public void callBindPhone(Activity activity, String token, BindingCallBackLister bindingCallBack) {
        // Null and empty tokens both count as not logged in.
        if (TextUtils.isEmpty(token)) {
            Logs.e("callBindPhone: not logged in");
            BindingEventResultInfo resultInfo = new BindingEventResultInfo();
            resultInfo.setEventType(TypeConfig.BINDING);
            resultInfo.setStatusCode(EventTypeCode.BINDING_PHONE_FAILURE);
            // An empty account is set instead of null, so a listener calling getAccountBean gets
            // an object whose fields are null.
            resultInfo.setAccountBean(new BAccountBean());
            resultInfo.setMessage("bind phone fail: not logged in");
            bindingCallBack.onBindingEventCallBack(resultInfo);
            return;
        }
        // Returns straight away; the binding result reaches the listener later from the page, not
        // from this method.
        BindPhoneActivity.bindphone(activity, BindPhoneActivity.pageFrom_GAMEBIND, bindingCallBack);
    }
}
