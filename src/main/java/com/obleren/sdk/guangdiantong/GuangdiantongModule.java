/*
 * Reads a user action set id, an app key and a channel from the manifest, and lets a
 * packer-supplied market string override the channel. GDTAction starts only when all three values
 * are non-empty. onTrace maps integer action codes to calls: ActionUtils register, login and
 * purchase helpers for 0 to 2, and GDTAction.logAction with JSON parameters under the caller's
 * event_type otherwise. The configuration sits in static fields written by onInit. Each traced
 * event first sets the user unique id from the map.
 */
package com.obleren.sdk.guangdiantong;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privalio.sdk.baseutils.channel.PackerNg;
import com.privalio.sdk.baseutils.log.Logs;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 广点通SDK注册
 */
public class GuangdiantongModule {

    /**
     * Static and shared, these start as empty strings and become null when a manifest key is
     * missing, which the isEmpty checks in onInit reject.
     */
    static private String gdt_userActionSetId = "";
    static private String gdt_appKey = "";
    static private String channel = "";

    private GuangdiantongModule() {
    }

    public static GuangdiantongModule getInstance() {
        return LazyClass.INSTANCE;
    }

    private static class LazyClass {
        private static final GuangdiantongModule INSTANCE = new GuangdiantongModule();
    }


    public void onInit(final Context context) {

        try {
            // One try covers both the manifest read and the market lookup, so an exception in
            // either is printed and swallowed. Fields assigned before the failure keep their new
            // values.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            gdt_userActionSetId = appInfo.metaData.getString("gdt_userActionSetId");
            gdt_appKey = appInfo.metaData.getString("gdt_appKey");
            channel = appInfo.metaData.getString("channel_id");
            Log.i("xsl", "GuangdiantongModule onInit 默认 channel= " + channel);
            String market = PackerNg.getMarket(context);
            Logs.e("xsl market= " + market);
            // A market string containing a dash replaces the manifest channel with its first
            // segment, e.g. "store-01" gives "store". A leading dash yields an empty channel,
            // which the check below rejects. Without a dash, channel_id from the manifest stays.
            if (!TextUtils.isEmpty(market) && market.contains("-")) {
                String[] data = market.split("-");
                channel = data[0];//来源渠道
                Log.i("xsl", "GuangdiantongModule onInit 分渠道 channel= " + channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.i("xsl", "GuangdiantongModule onInit gdt_userActionSetId= " + gdt_userActionSetId);
        Log.i("xsl", "GuangdiantongModule onInit  gdt_appKey set= " + !TextUtils.isEmpty(gdt_appKey));

        // Checks run in order and stop at the first empty value with a long toast, so
        // GDTAction.init is skipped and only that one problem is shown.
        if (TextUtils.isEmpty(gdt_userActionSetId)) {
            Toast.makeText(context, "广点通gdt_userActionSetId值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(gdt_appKey)) {
            Toast.makeText(context, "广点通gdt_appKey值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            Toast.makeText(context, "广点通channel值有误，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        // 设置 APP 应用渠道号，该渠道信息会出现在数据报表中，方便分析
        GDTAction.init(context, gdt_userActionSetId, gdt_appKey, channel);
    }

    /**
     * desc   ：广点通数据采集埋点
     */
    public void onTrace(Context context, int action, final Map<String, Object> map) {

        // Same lookup rule for every key: a present key must hold the exact type (String or
        // Integer) or the cast throws, and an absent key keeps the default shown.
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

        // Unlike the other values, event_type has no default and is null when absent; only the
        // logAction branches below use it.
        String event_type = (String) map.get("event_type");

        // 设置用户 ID，可以再以下事件中，唯一标识一个用户
        GDTAction.setUserUniqueId(userId);

        boolean boolStatus = true;
        if (map.containsKey("status")) {
            Object b = map.get("status");
            boolStatus = Boolean.parseBoolean(b.toString());
        }

        // regType defaults to "phone". Because status defaults to true and gates the call,
        // register and login are sent with status true or not at all.
        String regType = "phone";
        if (map.containsKey("regType")) {
            regType = (String) map.get("regType");
        }

        if (action == 0) {
            Logs.d("注册 status= " + boolStatus);
            if (boolStatus) {
                ActionUtils.onRegister(regType, boolStatus);//   status 代表是否成功
            }
        } else if (action == 1) {
            Logs.d("登录 status= " + boolStatus);
            if (boolStatus) {
                ActionUtils.onLogin(regType, boolStatus);//    status 代表是否成功
            }
        } else if (action == 2) {
            Logs.i("GuangdiantongModule onInit intProductAmount= " + intProductAmount);
            Logs.i("GuangdiantongModule onInit  intPayMoney= " + intPayMoney);
            Logs.i("GuangdiantongModule onInit  boolPayStatus= " + boolPayStatus);
            if (boolPayStatus) {
                // Example: productName "gem", intProductAmount 2, intPayMoney 600 and payChannelId
                // "wx" report a CNY purchase of 2 items at total price 600, marked audited.
                // Nothing is sent unless boolPayStatus parses as true.
                ActionUtils.onPurchase(
                        productType,// product_type  产品类型，例如游戏、音乐、视频等
                        productName,// product_name 产品名称
                        productId,// product_id  产品 ID
                        intProductAmount, // product_amount  产品数量
                        payChannelId, // pay_channel 结算渠道，例如支付宝，微信，银联等
                        "CNY",//  currency_type  结算币种，人民币为 CNY
                        intPayMoney, //  total_price 结算价格
                        true);//  audited 是否审核通过
            }
        } else if ((action == 3 || action == 4)
                || action == 5) {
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
            // Actions 3, 4 and 5 share this branch and send the same four ad keys; the event name
            // is whatever event_type holds.
            GDTAction.logAction(event_type, eventParams);
        } else {
            // Every other action code lands here. title defaults to the literal "title" and time
            // to "", and status travels as a parameter instead of deciding whether to send.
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
            GDTAction.logAction(event_type, eventParams);
        }

    }


}
