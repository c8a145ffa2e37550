// Stand-in for the Baidu OCPC action SDK (com.baidu.mobads.action), which is not served here:
// it logs what the app sends and keeps each call in `calls`.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduAction {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void setPrintLog(boolean printLog) {
        record("setPrintLog " + printLog);
    }

    public static void init(Context context, long userActionSetId, String appKey) {
        record("init " + userActionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval " + days);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void logAction(String actionType) {
        record("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction " + actionType + " " + actionParam);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    static void record(String call) {
        calls.add(call);
        Log.i("BaiduAction", call);
    }
}
