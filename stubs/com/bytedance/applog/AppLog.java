// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog), which is not served here:
// it logs what the app sends (also to the ILogger given at init) and keeps each call in `calls`
// (shared with GameReportHelper and WhalerGameHelper).
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    public static final List<String> calls = new CopyOnWriteArrayList<>();
    private static ILogger logger;

    public static void init(Context context, InitConfig config) {
        logger = config.logger;
        record("init " + config);
    }

    public static void setUserUniqueID(String userUniqueId) {
        record("setUserUniqueID " + userUniqueId);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params);
    }

    static void record(String call) {
        calls.add(call);
        Log.i("AppLog", call);
        if (logger != null) {
            logger.log(call, null);
        }
    }
}
