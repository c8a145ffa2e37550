// Stand-in for the ByteDance AppLog SDK's WhalerGameHelper (com.bytedance.applog), which is not served
// here: it logs what the app sends and keeps each call in AppLog.calls.
package com.bytedance.applog;

import java.util.HashMap;

public class WhalerGameHelper {

    public static void adButtonClick(String adType, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("adButtonClick " + adType + " " + positionType + " " + position + " " + extra);
    }

    public static void adShow(String adType, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("adShow " + adType + " " + positionType + " " + position + " " + extra);
    }

    public static void adShowEnd(String adType, String positionType, String position, String result,
                                 HashMap<String, Object> extra) {
        AppLog.record("adShowEnd " + adType + " " + positionType + " " + position + " " + result + " " + extra);
    }
}
