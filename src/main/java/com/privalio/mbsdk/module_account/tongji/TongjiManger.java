/*
 * Routes account and payment events to ad-attribution SDKs according to a numeric channel.
 * getTJChannel works out that channel again on every event, from three sources in order of rising
 * priority: the manifest value, the Hume channel string and the packer market. Each reporting
 * method builds a map of event fields and sends it with a fixed action code. Channel 0 goes to
 * both Guangdiantong and Ocean, 1 to Guangdiantong, 2 to Ocean, 3 to BaiduAdAction and 4 to
 * AliGism; any other value is only logged.
 */
package com.privalio.mbsdk.module_account.tongji;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.privalio.sdk.baseutils.channel.PackerNg;
import com.privalio.sdk.baseutils.log.Logs;
import com.obleren.sdk.ali_gism.AliGism;
import com.obleren.sdk.baiduadaction.BaiduAdAction;
import com.obleren.sdk.guangdiantong.Guangdiantong;
import com.obleren.sdk.ocean.Ocean;

import java.util.HashMap;
import java.util.Map;

public class TongjiManger {

    // Manifest value, overridden by the Hume channel and then by the packer market
    public static int getTJChannel(Context context){
        int tongji_channel = TongjiChannelManifestUtil.getTongjiChannel(context);
        String channel = HumeSDK.getChannel(context);
        // An empty Hume channel keeps the manifest value. A channel of exactly 49 characters
        // replaces it with its last character read as a number, so a string ending in "2" selects
        // channel 2. Channels of any other length are ignored.
        if(TextUtils.isEmpty(channel)){
            Logs.d(" tTchannel空 ");
        }else if(!TextUtils.isEmpty(channel) && channel.length() == 49){
            tongji_channel = Integer.parseInt(channel.substring(48,49));
        }

        String market = PackerNg.getMarket(context);
        Logs.w("xsl market= " + market);
        // The market wins over both earlier sources. Its fourth "-"-separated field becomes the
        // channel, so "a-b-c-1" gives 1; a market without a numeric fourth field is ignored.
        String[] marketFields = TextUtils.isEmpty(market) ? new String[0] : market.split("-");
        if(marketFields.length > 3 && marketFields[3].matches("\\d+")) {
            tongji_channel = Integer.parseInt(marketFields[3]);
        }

        Logs.v("xsl tongji_channel= " + tongji_channel);

        return tongji_channel;
    }

    /**
     * Login uses action code 1 with every SDK. The login type goes under the key regType, the same
     * key that registration uses.
     */
    public static void loginTJ(Activity activity, String loginType,String userID,boolean isSuccess){
        int tongji_channel = getTJChannel(activity);
        Logs.i("登录 loginType= " + loginType);
        Map<String,Object> map = new HashMap<>();
        map.put("userId", userID);
        map.put("status", isSuccess);
        map.put("regType", loginType);

        if(tongji_channel == 0){
            Guangdiantong.getInstance().onAction(activity, 1, map);
            Ocean.getInstance().onAction(activity,1,map);
        }else if(tongji_channel == 1){
            Guangdiantong.getInstance().onAction(activity, 1, map);
        }else if(tongji_channel == 2){
            Ocean.getInstance().onAction(activity,1,map);
        }else if(tongji_channel == 3){
            BaiduAdAction.getInstance().onAction(activity, 1,map);
        }else if(tongji_channel == 4){//阿里
            AliGism.getInstance().onAction(activity, 1,map);
        }else {
            Logs.i("登录 此时不统计");
        }
    }

    /**
     * Registration uses action code 0 with every SDK. Its map keys match loginTJ, so only the
     * action code tells the two events apart.
     */
    public static void regTJ(Activity activity, String regType,String userID,boolean isSuccess){
        int tongji_channel = getTJChannel(activity);
        Logs.i("注册 regType= " + regType);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("userId", userID);
        mMap.put("status", isSuccess);
        mMap.put("regType", regType);

        if(tongji_channel == 0){
            Guangdiantong.getInstance().onAction(activity, 0,mMap);
            Ocean.getInstance().onAction(activity,0,mMap);
        }else if(tongji_channel == 1){
            Guangdiantong.getInstance().onAction(activity, 0,mMap);
        }else if(tongji_channel == 2){
            Ocean.getInstance().onAction(activity,0,mMap);
        }else if(tongji_channel == 3){
            BaiduAdAction.getInstance().onAction(activity, 0,mMap);
        }else if(tongji_channel == 4){//阿里
            AliGism.getInstance().onAction(activity, 0,mMap);
        }else {
            Logs.i("注册 此时不统计");
        }
    }

    /**
     * Payment uses action code 2. Product type and id are always empty, quantity is always 1 and
     * the currency label is always "￥"; prices is passed unchanged as intPayMoney.
     */
    public static void startPayTJ(Activity activity, String userID,String payChannelId,String productName,int prices,boolean isSuccess){
        Map<String, Object> mPayMap = new HashMap<>();
        mPayMap.put("userId", userID);
        mPayMap.put("productType", "");
        mPayMap.put("productName", productName);
        mPayMap.put("productId", "");
        mPayMap.put("intProductAmount", 1);
        mPayMap.put("payChannelId", payChannelId);
        mPayMap.put("payMoneyType", "￥");
        mPayMap.put("boolPayStatus", isSuccess);
        mPayMap.put("intPayMoney", prices);

        int tongji_channel = getTJChannel(activity);

        if(tongji_channel == 0){
            Guangdiantong.getInstance().onAction(activity, 2, mPayMap);
            Ocean.getInstance().onAction(activity,2,mPayMap);
        }else if(tongji_channel == 1){
            Guangdiantong.getInstance().onAction(activity, 2, mPayMap);
        }else if(tongji_channel == 2){
            Ocean.getInstance().onAction(activity,2,mPayMap);
        }else if(tongji_channel == 3){
            BaiduAdAction.getInstance().onAction(activity, 2, mPayMap);
        }else if(tongji_channel == 4){//阿里
            AliGism.getInstance().onAction(activity, 2, mPayMap);
        }else{
            Logs.i("此时不统计");
        }
    }

    /**
     * Same fields and routing as zdyTJ, except that Ocean receives action code 10 instead of 6;
     * the other SDKs still get 6.
     */
    public static void logoutzdyTJ(Activity activity, String userID,String eventType,String remark,boolean isSuccess){
        /** 自定义事件*/
        Map mMap = new HashMap();
        mMap.put("userId",userID);
        mMap.put("event_type", eventType);
        mMap.put("status", isSuccess);
        mMap.put("title", remark);
        // Event time in epoch milliseconds, stored as a string.
        mMap.put("time",System.currentTimeMillis()+ "");

        int tongji_channel = getTJChannel(activity);
        if(tongji_channel == 0){
            Guangdiantong.getInstance().onAction(activity, 6, mMap);
            Ocean.getInstance().onAction(activity,10,mMap);
        }else if(tongji_channel == 1){
            Guangdiantong.getInstance().onAction(activity, 6, mMap);
        }else if(tongji_channel == 2){
            Ocean.getInstance().onAction(activity,10,mMap);
        }else if(tongji_channel == 3){
            BaiduAdAction.getInstance().onAction(activity, 6,mMap);
        }else if(tongji_channel == 4){//阿里
            AliGism.getInstance().onAction(activity, 6,mMap);
        }else{
            Logs.i("此时不统计");
        }
    }

    /**
     * Custom event with action code 6 for every SDK. eventType and remark are sent under the keys
     * event_type and title.
     */
    public static void zdyTJ(Activity activity, String userID,String eventType,String remark,boolean isSuccess){
        Map mMap = new HashMap();
        mMap.put("userId",userID);
        mMap.put("event_type", eventType);
        mMap.put("status", isSuccess);
        mMap.put("title", remark);
        mMap.put("time",System.currentTimeMillis()+ "");

        int tongji_channel = getTJChannel(activity);
        // Channel 0 hands the same map object to both SDKs in turn.
        if(tongji_channel == 0){
            Guangdiantong.getInstance().onAction(activity, 6, mMap);
            Ocean.getInstance().onAction(activity,6,mMap);
        }else if(tongji_channel == 1){
            Guangdiantong.getInstance().onAction(activity, 6, mMap);
        }else if(tongji_channel == 2){
            Ocean.getInstance().onAction(activity,6,mMap);
        }else if(tongji_channel == 3){
            BaiduAdAction.getInstance().onAction(activity, 6,mMap);
        }else if(tongji_channel == 4){//阿里
            AliGism.getInstance().onAction(activity, 6,mMap);
        }else{
            Logs.i("此时不统计");
        }
    }
}
