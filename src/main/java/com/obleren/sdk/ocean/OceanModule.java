/*
 * Connects an Android app to the AppLog analytics SDK. onInit reads an app id and channel from
 * manifest meta-data, may replace the channel with one from HumeSDK, and then starts AppLog.
 * onTrace turns a numeric event type and a loosely typed parameter map into the matching AppLog,
 * GameReportHelper or WhalerGameHelper report. The app id and channel are static fields, so every
 * caller shares them and each onInit call overwrites them. onTrace never reads them and does not
 * check that onInit succeeded.
 */
package com.obleren.sdk.ocean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.privalio.sdk.baseutils.log.Logs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OceanModule {

    /**
     * Filled by onInit from the ocean_appId meta-data key; if the key is absent or the lookup
     * fails, it stays empty and AppLog is not started.
     */
    private static String ocean_appId = "";
    /**
     * Starts as the xslchannel meta-data value; a 49-character HumeSDK channel overrides it.
     */
    private static String channel = "";

    private OceanModule() {
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization guarantees that happens once.
     */
    private static class LazyClass {
        private static final OceanModule INSTANCE = new OceanModule();
    }

    public static OceanModule getInstance() {
        return LazyClass.INSTANCE;
    }


    /**
     * The meta-data channel is read first so it remains the fallback when HumeSDK gives nothing
     * usable. Any exception in the try block is printed and swallowed; values assigned before it
     * are kept, and the emptiness checks below decide whether AppLog starts.
     */
    public void onInit(Context context) {

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ocean_appId = appInfo.metaData.getString("ocean_appId");

            channel = getXSLChannelName(context);

            Log.i("xsl", "OceanModule onInit 默认 channel= " + channel);


            // 49 位的分包渠道号取前 16 位作为渠道名
            String tTchannel = HumeSDK.getChannel(context);
            Logs.e("xsl tTchannel= " + tTchannel);
            // Example: for a 49-character value, the first 16 characters become the channel; a
            // 48-character or empty value is ignored and the meta-data channel stays.
            if (!TextUtils.isEmpty(tTchannel) && tTchannel.length() == 49) {
                channel = tTchannel.substring(0, 16);
                Log.i("xsl", "OceanModule onInit 分渠道 channel= " + channel);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("xsl", "OceanModule onInit ocean_appId= " + ocean_appId);

        // TextUtils.isEmpty treats null as empty, so a missing meta-data key, for which
        // Bundle.getString returns null, also ends up here.
        if (TextUtils.isEmpty(ocean_appId)) {
            Toast.makeText(context, "巨量ocean_appId值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        // Checked after the app id, so when both are missing only the app id message appears.
        if (TextUtils.isEmpty(channel)) {
            Toast.makeText(context, "巨量channel值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }


        InitConfig config =
                new InitConfig(ocean_appId, channel);
        config.setUriConfig(0);
        // Sends AppLog's own log lines to Logs; the throwable argument is not logged.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Logs.e("ocean s= " + s);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);

        // 启动AppLog
        AppLog.init(context, config);

    }

    /**
     * Every known key is read up front whatever the type, so absent keys fall back to empty
     * strings, zero or false, except status, which defaults to true. Present values must already
     * have the cast type, String for text keys and Integer for intPayMoney and intProductAmount,
     * or a ClassCastException is thrown. A boolean key present with a null value makes toString
     * throw NullPointerException.
     */
    public void onTrace(Context context, int type, Map<String, Object> trackParams) {

        String userId = "";
        if (trackParams.containsKey("userId")) {
            userId = (String) trackParams.get("userId");
        }

        String payChannelId = "";
        if (trackParams.containsKey("payChannelId")) {
            payChannelId = (String) trackParams.get("payChannelId");
        }
        int intPayMoney = 0;
        if (trackParams.containsKey("intPayMoney")) {
            intPayMoney = (int) trackParams.get("intPayMoney");
        }
        String payMoneyType = "";
        if (trackParams.containsKey("payMoneyType")) {
            payMoneyType = (String) trackParams.get("payMoneyType");
        }

        boolean boolPayStatus = false;
        if (trackParams.containsKey("boolPayStatus")) {
            // parseBoolean is true only for the text true in any letter case, so Boolean.TRUE or
            // "TRUE" give true while "1" or "yes" give false.
            boolPayStatus = Boolean.parseBoolean(trackParams.get("boolPayStatus").toString());
            Log.e("xsl", "oc1 boolPayStatus= " + boolPayStatus);
        }

        String productType = "";
        if (trackParams.containsKey("productType")) {
            productType = (String) trackParams.get("productType");
        }

        String productName = "";
        if (trackParams.containsKey("productName")) {
            productName = (String) trackParams.get("productName");
        }

        String productId = "";
        if (trackParams.containsKey("productId")) {
            productId = (String) trackParams.get("productId");
        }

        int productAmount = 0;
        if (trackParams.containsKey("intProductAmount")) {
            productAmount = (int) trackParams.get("intProductAmount");
        }

        boolean status = true;
        if (trackParams.containsKey("status")) {
            status = Boolean.parseBoolean(trackParams.get("status").toString());
        }

        // 0 注册
        if (type == 0) {
            // 设置用户唯一标识
            AppLog.setUserUniqueID(userId);

            // The user id is bound even when status is false; only the register event depends on
            // status, and it reports the fixed method wechat.
            Logs.d("注册 status= " + status);
            if (status) {
                // 注册事件
                GameReportHelper.onEventRegister("wechat", true);
            }

        // 10 登出
        } else if (type == 10) {
            // 清除用户唯一标识
            AppLog.setUserUniqueID(null);

            Logs.d("登出");

        // 1 登录
        } else if (type == 1) {

            // As with registration, the id is bound before the status check, and the login event
            // is sent only when status is true.
            AppLog.setUserUniqueID(userId);

            Logs.v("登录 status= " + status);
            if (status) {
                // 登录事件
                GameReportHelper.onEventLogin("wechat", true);
            }


        // 2 支付
        } else if (type == 2) {
            Logs.d("boolPayStatus= " + boolPayStatus);
            // Only a successful payment is reported; a missing boolPayStatus defaults to false, so
            // nothing is sent.
            if (boolPayStatus) {
                GameReportHelper.onEventPurchase(productType, productName, productId, productAmount, payChannelId, payMoneyType, true, intPayMoney);
            }


        // 3 广告按钮点击
        } else if (type == 3) {
            // Types 3, 4 and 5 read the same four ad keys, and each wraps result in a fresh
            // extraValue map.
            String ad_type = "";
            if (trackParams.containsKey("ad_type")) {
                ad_type = (String) trackParams.get("ad_type");
            }

            String ad_position_type = "";
            if (trackParams.containsKey("ad_position_type")) {
                ad_position_type = (String) trackParams.get("ad_position_type");
            }

            String ad_position = "";
            if (trackParams.containsKey("ad_position")) {
                ad_position = (String) trackParams.get("ad_position");
            }

            String result = "";
            if (trackParams.containsKey("result")) {
                result = (String) trackParams.get("result");
            }

            HashMap<String, Object> extraValue = new HashMap<>();
            extraValue.put("result", result);
            WhalerGameHelper.adButtonClick(ad_type, ad_position_type, ad_position, extraValue);


        // 4 广告展示
        } else if (type == 4) {

            String ad_type = "";
            if (trackParams.containsKey("ad_type")) {
                ad_type = (String) trackParams.get("ad_type");
            }

            String ad_position_type = "";
            if (trackParams.containsKey("ad_position_type")) {
                ad_position_type = (String) trackParams.get("ad_position_type");
            }

            String ad_position = "";
            if (trackParams.containsKey("ad_position")) {
                ad_position = (String) trackParams.get("ad_position");
            }

            String result = "";
            if (trackParams.containsKey("result")) {
                result = (String) trackParams.get("result");
            }

            HashMap<String, Object> extraValue = new HashMap<>();
            extraValue.put("result", result);
            WhalerGameHelper.adShow(ad_type, ad_position_type, ad_position, extraValue);



        // 5 广告展示结束
        } else if (type == 5) {

            String ad_type = "";
            if (trackParams.containsKey("ad_type")) {
                ad_type = (String) trackParams.get("ad_type");
            }

            String ad_position_type = "";
            if (trackParams.containsKey("ad_position_type")) {
                ad_position_type = (String) trackParams.get("ad_position_type");
            }

            String ad_position = "";
            if (trackParams.containsKey("ad_position")) {
                ad_position = (String) trackParams.get("ad_position");
            }

            String result = "";
            if (trackParams.containsKey("result")) {
                result = (String) trackParams.get("result");
            }

            HashMap<String, Object> extraValue = new HashMap<>();
            extraValue.put("result", result);
            // Unlike the click and show reports, adShowEnd also takes result as its own argument,
            // besides the copy in extraValue.
            WhalerGameHelper.adShowEnd(ad_type, ad_position_type, ad_position, result, extraValue);


        } else {

            // Every type not handled above, such as 6 or -1, lands here: event_type names the
            // event, and status, title and time become its JSON properties. An absent event_type
            // sends an event with an empty name.
            String event_type = "";
            if (trackParams.containsKey("event_type")) {
                event_type = (String) trackParams.get("event_type");
            }

            String title = "";
            if (trackParams.containsKey("title")) {
                title = (String) trackParams.get("title");
            }

            String time = "";
            if (trackParams.containsKey("time")) {
                time = (String) trackParams.get("time");
            }

            JSONObject params = new JSONObject();

            try {
                params.put("status", status);
                params.put("title", title);
                params.put("time", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3(event_type, params);
        }
    }

    /**
     * When the app has meta-data but no xslchannel key, getString returns null rather than the
     * empty default; only NameNotFoundException leaves the empty string. If metaData is null, the
     * NullPointerException is not caught here and reaches the caller, where onInit's catch absorbs
     * it.
     */
    public static String getXSLChannelName(Context context) {
        String channelName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("xslchannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

}
