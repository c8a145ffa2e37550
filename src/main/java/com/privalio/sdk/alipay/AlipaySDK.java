/*
 * Entry point for an Alipay payment. It stores the activity and listener on the shared
 * AlipayCtrlUtil and then places the order, in that order, because payByAlipay reads both fields.
 */
package com.privalio.sdk.alipay;

import android.app.Activity;

import com.privalio.sdk.alipay.callback.IAlipayListener;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class AlipaySDK implements NotProguard {

    public static void callAlipay(Activity activity, String token, String body, String total_fee, String attach, IAlipayListener callback) {
        AlipayCtrlUtil.getInstance().setAlipayCallback(activity, callback);
        AlipayCtrlUtil.getInstance().payByAlipay(activity, token, body, total_fee, attach);
    }
}
