// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service not rebuilt here:
// it logs the order it is given and answers unpaid (resultStatus 6001); only a test's own call to
// setPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "paid (set by a test)");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "this stand-in does not take payments");
        }
        result.put("result", "");
        Log.i("PayTask", "payV2 order=" + orderInfo + " showLoading=" + showLoading + " activity="
                + (activity == null ? null : activity.getClass().getSimpleName()) + " -> " + result);
        return result;
    }
}
