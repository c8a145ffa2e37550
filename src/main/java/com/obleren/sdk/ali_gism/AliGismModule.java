/*
 * Reads three ad-attribution settings from the app manifest's meta-data, starts GismSDK with them,
 * and turns loosely typed event maps into GismSDK register, pay and custom events. onInit fills
 * the static id, name and channel fields that GismConfig uses; if any of them is empty, it shows a
 * toast and returns without starting GismSDK. onTrace picks the event from actionType and pulls
 * its fields from the map, with defaults for missing keys. onLaunchApp and onExitApp forward
 * directly to GismSDK.
 */
package com.obleren.sdk.ali_gism;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privalio.sdk.baseutils.log.Logs;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;

import java.util.Map;

public class AliGismModule {

    private AliGismModule() {
    }

    private static class LazyClass {
        private static final AliGismModule INSTANCE = new AliGismModule();
    }

    public static AliGismModule getInstance() {
        return LazyClass.INSTANCE;
    }

    /**
     * These fields are static and start empty, so a failed manifest read leaves them empty and
     * onInit stops at its first check.
     */
    private static String aligism_appId = "";
    private static String aligism_appName = "";
    private static String aligism_appChannel = "";

    public void onInit(Application app){

        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and this call throws; the catch
            // prints the error and the fields keep their earlier values.
            aligism_appId = appInfo.metaData.getString("aligism_appId");
            aligism_appName = appInfo.metaData.getString("aligism_appName");
            aligism_appChannel = appInfo.metaData.getString("aligism_appChannel");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checks run in order and stop at the first empty value, so only one toast appears
        // even when all three are missing.
        if (TextUtils.isEmpty(aligism_appId)) {
            Toast.makeText(app, "阿里汇川广告营销aligism_appId值有误，请检查", Toast.LENGTH_LONG).show();
            return;

        }
        if (TextUtils.isEmpty(aligism_appName)) {
            Toast.makeText(app, "阿里汇川广告营销aligism_appName值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(aligism_appChannel)) {
            Toast.makeText(app, "阿里汇川广告营销aligism_appChannel值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("xsl", "AliGismModule onInit aligism_appId= " + aligism_appId);
        Log.i("xsl", "AliGismModule onInit  aligism_appName= " + aligism_appName);
        Log.i("xsl", "AliGismModule onInit  aligism_appChannel= " + aligism_appChannel);
        GismConfig gismConfig = GismConfig.newBuilder(app)
                .appID(aligism_appId)
                .appName(aligism_appName)
                .appChannel(aligism_appChannel).build();
        GismSDK.init(gismConfig);
    }


    /**
     * map must not be null. intPayMoney and intProductAmount must hold Integer values and the
     * string keys must hold String values, or the casts throw.
     */
    public void onTrace(Context context, int actionType, Map<String, Object> map) {
        String strUserId = "";
        String payChannelId = "";
        String payMoneyType = "";
        String productType = "";
        String productName = "";
        String productId = "";
        String strActionType = "";
        String time = "";
        String title = "";
        String regType ;
        int intPayMoney = 0;
        int intProductAmount = 0;
        boolean boolPayStatus = false;
        // status defaults to true, so a register event with no status key is still sent.
        boolean status = true;
        if (map.containsKey("userId")) {
            strUserId = (String) map.get("userId");
        }

        if (map.containsKey("payChannelId")) {
            payChannelId = (String) map.get("payChannelId");
        }

        if (map.containsKey("intPayMoney")) {
            intPayMoney = (int) map.get("intPayMoney");
        }

        if (map.containsKey("payMoneyType")) {
            payMoneyType = (String) map.get("payMoneyType");
        }

        if (map.containsKey("boolPayStatus")) {
            // The value is parsed from its toString, so either a Boolean or a string works. Any
            // text other than a case-insensitive "true" gives false: "TRUE" gives true and "yes"
            // gives false.
            boolPayStatus = Boolean.parseBoolean(map.get("boolPayStatus").toString());
            Log.e("xsl", "gdt1 boolPayStatus= " + boolPayStatus);
        }

        if (map.containsKey("productType")) {
            productType = (String) map.get("productType");
        }

        if (map.containsKey("productName")) {
            productName = (String) map.get("productName");
        }
        if (map.containsKey("productId")) {
            productId = (String) map.get("productId");
        }

        if (map.containsKey("intProductAmount")) {
            intProductAmount = (int) map.get("intProductAmount");
        }

        if (map.containsKey("actionType")) {
            strActionType = (String) map.get("event_type");
        }

        if (map.containsKey("status")) {
            status = Boolean.parseBoolean(map.get("status").toString());
        }

        // The register type falls back to "phone" when the key is absent.
        regType = map.containsKey("regType") ? (String) map.get("regType") : "phone";

        // 0: register, 2: pay, 3/4/5: ad events, anything else: custom event
        if(actionType == 0){
            Logs.d("注册 status= " + status);
            // A register event is sent only when status is true, so isRegisterSuccess always
            // reports true here.
            if (status) {
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .registerType(regType) // 注册方式（string）
                        .isRegisterSuccess(status) // 是否注册成功（boolean）
                        .build());
            }
        }else if (actionType == 2) {
            // 上传渠道购买
            Logs.i("AliGismModule onInit intProductAmount= " + intProductAmount);
            Logs.i("AliGismModule onInit  intPayMoney= " + intPayMoney);
            Logs.i("AliGismModule onInit  boolPayStatus= " + boolPayStatus);
            // Worked case: actionType 2 with intPayMoney 600 and boolPayStatus "true" sends a pay
            // event of 600 marked successful. If boolPayStatus is absent or false, nothing is
            // sent.
            if (boolPayStatus) {
                // Errors from building or sending the pay event are printed and swallowed, so
                // onTrace still returns normally.
                try {
                    GismSDK.onEvent(GismEventBuilder.onPayEvent()
                            .payAmount(intPayMoney)
                            .isPaySuccess(boolPayStatus)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (actionType == 3 || actionType == 4
        || actionType == 5) {
            // Ad events 3, 4 and 5 share one shape: ad_type becomes the action, and any missing
            // key becomes an empty string.
            String ad_type = map.containsKey("ad_type") ? (String) map.get("ad_type") : "";
            String ad_position_type = map.containsKey("ad_position_type") ? (String) map.get("ad_position_type") : "";
            String ad_position = map.containsKey("ad_position") ? (String) map.get("ad_position") : "";
            String result = map.containsKey("result") ? (String) map.get("result") : "";
            GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                    .action(ad_type)
                    .putKeyValue("ad_position_type", ad_position_type)
                    .putKeyValue("ad_position", ad_position)
                    .putKeyValue("result", result)
                    .build());

        }else{
            //自定义事件
            title = map.containsKey("title") ? (String) map.get("title") : "";
            time = map.containsKey("time") ? (String) map.get("time") : "";
            // Any other actionType, such as 1, sends a custom event whose action is title, with
            // status sent as the text "true" or "false".
            GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                    .action(title)
                    .putKeyValue("status", "" + status)
                    .putKeyValue("title", title)
                    .putKeyValue("time", time)
                    .build());
        }

    }


    public void onLaunchApp() {
        GismSDK.onLaunchApp();
    }

    public void onExitApp(){
        GismSDK.onExitApp();
    }


}
