package com.privalio.mbsdk.module_account.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;
import com.privalio.mbsdk.module_account.callback.PayCallBackLister;
import com.privalio.mbsdk.module_account.pay.PayActivity;
import com.privalio.mbsdk.module_account.pay.PayCertificationActivity;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

/**
 * Payment asked for by the game: a player with no saved real name first passes the real-name step,
 * the others go straight to the payment page. The pages answer the listener.
 */
public class PayManage implements NotProguard {

    public volatile static PayManage INSTANCE;

    public static PayManage getInstance() {
        if (INSTANCE == null) {
            synchronized (PayManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayManage();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * goodsId is the WeChat appId, goodsNum the price in fen and cpOrder the game's data sent as
     * attach. Without a login token the payment fails at once with 8001.
     */
    public void callPay(Activity activity, String token, String goodsId, String goodsName, int goodsNum, String cpOrder,
                        PayCallBackLister payCallBack) {
        if (TextUtils.isEmpty(token)) {
            Logs.e("callPay: not logged in");
            payCallBack.onPayEventCallBack(new PayEventResultInfo(TypeConfig.PAY, EventTypeCode.PAY_FAIL, "pay fail: not logged in", cpOrder, ""));
            return;
        }
        String idNo = SharedPrefs.getValue(activity, "shareprefs_idno", "");
        String realName = SharedPrefs.getValue(activity, "shareprefs_realname", "");
        if (TextUtils.isEmpty(idNo) || TextUtils.isEmpty(realName)) {
            PayCertificationActivity.payCert(activity, goodsId, goodsName, goodsNum, cpOrder, payCallBack);
        } else {
            PayActivity.pay(activity, goodsId, goodsName, goodsNum, cpOrder, payCallBack);
        }
    }
}
