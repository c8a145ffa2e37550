/*
 * Reads two tracking keys from the app manifest's meta-data, starts BaiduAction with them, then
 * turns integer-coded app events into BaiduAction.logAction calls. onInit fills static fields, and
 * onTrace assumes onInit has run. Action 0 sends a fixed register name and action 1 a fixed login
 * name. Action 2 sends a purchase with its amount, and actions 3 to 5 send ad parameters under the
 * caller's event_type. Any other code sends status, title and time under that event_type.
 */
package com.obleren.sdk.baiduadaction;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.privalio.sdk.baseutils.log.Logs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 百度广告点击营销
 */
public class BaiduAdActionModule {

    /**
     * Empty until onInit fills them, and shared by every caller because they are static; a missing
     * meta-data key leaves null here.
     */
    static private String bdad_userActionSetId = "";
    static private String bdad_appKey = "";

    private BaiduAdActionModule() {
    }

    public static BaiduAdActionModule getInstance() {
        return LazyClass.INSTANCE;
    }

    private static class LazyClass {
        private static final BaiduAdActionModule INSTANCE = new BaiduAdActionModule();
    }


    public void onInit(final Context context) {

        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled. If metaData is null,
            // getString throws, the catch prints it, and both fields keep their prior values (""
            // on first run).
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bdad_userActionSetId = appInfo.metaData.getString("bdad_userActionSetId");
            bdad_appKey = appInfo.metaData.getString("bdad_appKey");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.i("xsl", "BaiduAdActionModule onInit bdad_userActionSetId= " + bdad_userActionSetId);
        Log.i("xsl", "BaiduAdActionModule onInit  bdad_appKey set= " + !TextUtils.isEmpty(bdad_appKey));

        // Each missing key shows a long toast and returns before BaiduAction.init, so only the
        // first missing key is reported. getString's null for an absent key counts as empty here.
        if (TextUtils.isEmpty(bdad_userActionSetId)) {
            Toast.makeText(context, "百度广告营销bdad_userActionSetId值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(bdad_appKey)) {
            Toast.makeText(context, "百度广告营销bdad_appKey值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        // 初始化百度转化数据统计 SDK
        BaiduAction.setPrintLog(true);
        // The set id must be a decimal string within long range, e.g. "12345" becomes 12345L.
        // Anything else makes parseLong throw a NumberFormatException, which is not caught here.
        BaiduAction.init(context, Long.parseLong(bdad_userActionSetId), bdad_appKey);
        // 可通过如下代码，设定激活多少天内再次启动不发激活
        int MAX_ACTIVATE_INTERVAL_IN_DAYS = 7;// 一周
        BaiduAction.setActivateInterval(context, MAX_ACTIVATE_INTERVAL_IN_DAYS);
    }

    /**
     * desc   ：百度数据采集埋点
     */
    public void onTrace(final Context context, final int action, final Map<String, Object> map) {


        // Each value is read only when its key is present; otherwise it keeps the default shown.
        // Casts need the exact stored type (String, or Integer for the int fields), or a
        // ClassCastException propagates. A present key holding null gives null for strings and a
        // NullPointerException for ints.
        String userId = "";
        if (map.containsKey("userId")) {
            userId = (String) map.get("userId");
        }

        String payChannelId = "";
        if (map.containsKey("payChannelId")) {
            payChannelId = (String) map.get("payChannelId");
        }

        int intPayMoney = 0;
        if (map.containsKey("intPayMoney")) {
            intPayMoney = (int) map.get("intPayMoney");
        }

        String payMoneyType = "";
        if (map.containsKey("payMoneyType")) {
            payMoneyType = (String) map.get("payMoneyType");
        }

        // Flags are read through toString, so Boolean true and the string "true" in any case both
        // count as true. Any other value is false, and a null value throws.
        boolean boolPayStatus = false;
        if (map.containsKey("boolPayStatus")) {
            Object b = map.get("boolPayStatus");
            boolPayStatus = Boolean.parseBoolean(b.toString());
            Log.e("xsl", "gdt1 boolPayStatus= " + boolPayStatus);
        }

        String productType = "";
        if (map.containsKey("productType")) {
            productType = (String) map.get("productType");
        }

        String productName = "";
        if (map.containsKey("productName")) {
            productName = (String) map.get("productName");
        }

        String productId = "";
        if (map.containsKey("productId")) {
            productId = (String) map.get("productId");
        }

        int intProductAmount = 0;
        if (map.containsKey("intProductAmount")) {
            intProductAmount = (int) map.get("intProductAmount");
        }

        String event_type = "";
        if (map.containsKey("event_type")) {
            event_type = (String) map.get("event_type");
        }

        // A missing status defaults to true, so register and login are sent unless the caller
        // passes false explicitly.
        boolean boolStatus = true;
        if (map.containsKey("status")) {
            Object b = map.get("status");
            boolStatus = Boolean.parseBoolean(b.toString());
        }

        String regType = "";
        if (map.containsKey("regType")) {
            regType = (String) map.get("regType");
        }

        // Example: action 2 with boolPayStatus "true" and intPayMoney 500 logs PURCHASE with
        // {"purchase_money":500}. With boolPayStatus absent, nothing is sent.
        if (action == 0) {
            Logs.d("注册 status= " + boolStatus);
            if (boolStatus) {
                BaiduAction.logAction("REGISTER");
            }
        } else if (action == 1) {
            Logs.d("登录 status= " + boolStatus);
            if (boolStatus) {
                BaiduAction.logAction("LOGIN");
            }
        } else if (action == 2) {
            Logs.i("BaiduAdActionModule onInit intProductAmount= " + intProductAmount);
            Logs.i("BaiduAdActionModule onInit  intPayMoney= " + intPayMoney);
            Logs.i("BaiduAdActionModule onInit  boolPayStatus= " + boolPayStatus);
            if (boolPayStatus) {
                try {
                    JSONObject purchase_money = new JSONObject();
                    purchase_money.put("purchase_money", intPayMoney);
                    BaiduAction.logAction("PURCHASE", purchase_money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ((action == 3 || action == 4)
                || action == 5) {
            // Actions 3, 4 and 5 share this branch unchanged; they differ only in the event_type
            // and ad values the caller supplies. Absent ad fields are sent as empty strings.
            String ad_type = "";
            if (map.containsKey("ad_type")) {
                ad_type = (String) map.get("ad_type");
            }
            String ad_position_type = "";
            if (map.containsKey("ad_position_type")) {
                ad_position_type = (String) map.get("ad_position_type");
            }
            String ad_position = "";
            if (map.containsKey("ad_position")) {
                ad_position = (String) map.get("ad_position");
            }
            String result = "";
            if (map.containsKey("result")) {
                result = (String) map.get("result");
            }
            JSONObject eventParams = new JSONObject();
            try {
                eventParams.put("ad_type", ad_type);
                eventParams.put("ad_position_type", ad_position_type);
                eventParams.put("ad_position", ad_position);
                eventParams.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // event_type defaults to "" when absent, so the event name comes wholly from the map.
            BaiduAction.logAction(event_type, eventParams);
        } else {
            // Catch-all for any other action code, negatives included. title defaults to the
            // literal "title", and status is sent as a parameter instead of deciding whether to
            // send.
            String title = "title";
            if (map.containsKey("title")) {
                title = (String) map.get("title");
            }
            String time = "";
            if (map.containsKey("time")) {
                time = (String) map.get("time");
            }
            JSONObject eventParams = new JSONObject();
            try {
                eventParams.put("status", boolStatus);
                eventParams.put("title", title);
                eventParams.put("time", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction(event_type, eventParams);
        }


    }


}
