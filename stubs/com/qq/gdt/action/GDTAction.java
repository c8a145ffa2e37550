// Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action), which is not served here:
// it logs what the app sends and keeps each call in `calls` (shared with ActionUtils).
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void init(Context context, String userActionSetId, String appKey, String channel) {
        record("init " + userActionSetId + " " + channel);
    }

    public static void logAction(String actionType) {
        record("logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        record("logAction " + actionType + " " + actionParam);
    }

    public static void setUserUniqueId(String userUniqueId) {
        record("setUserUniqueId " + userUniqueId);
    }

    static void record(String call) {
        calls.add(call);
        Log.i("GDTAction", call);
    }
}
