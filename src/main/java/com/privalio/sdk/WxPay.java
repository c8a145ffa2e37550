/*
 * Runs a WeChat in-app payment in two hops. payByWX checks that WeChat is installed, then onWxPay
 * posts the order to the ParamKey address plus /pay/wechat. The prepay fields in the reply become
 * a PayReq sent to WeChat. The singleton registers on EventBus first, because WeChat's outcome
 * arrives later as a WxPayEventModel event handled by onPayMsg. mApi, mCallBack and orderNo are
 * shared across calls.
 */
package com.privalio.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.R;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.pay.IPayCallBack;
import com.privalio.sdk.weixin.pay.WxPayEventModel;
import com.privalio.sdk.weixin.util.WXRetCode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付
 */
public class WxPay implements NotProguard {

    private static WxPay instance;

    private WxPay() {
    }

    public static synchronized WxPay getInstance() {
        if (instance == null) {
            instance = new WxPay();
        }
        return instance;
    }

    private IWXAPI mApi;

    private IPayCallBack mCallBack;
    /**
     * Not reset at the start of payByWX; it changes only when a server reply is parsed. A failure
     * reported before that carries whatever number an earlier payment left, or the empty string.
     */
    private String orderNo = "";

    /**
     * @param activity
     * @param appId     微信app_id
     * @param token
     * @param desc
     * @param total_fee
     * @param product_id
     * @param callBack
     */
    public void payByWX(final Activity activity, final String appId, final String token, final String desc, final int total_fee, final String product_id, IPayCallBack callBack) {

        try {
            mCallBack = callBack;

            ParamModel.getInstance().setAppId(appId);

            // Registration happens before the install check, so the early return below leaves the
            // subscriber registered.
            if (!EventBus.getDefault().isRegistered(getInstance())) {
                EventBus.getDefault().register(getInstance());
            }

            // 初始化一个WXAPI实例
            mApi = WXAPIFactory.createWXAPI(activity, appId, false);

            // 将该app注册到微信
            mApi.registerApp(appId);

            // 判断是否安装微信
            if (!mApi.isWXAppInstalled()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.wx_notice), Toast.LENGTH_SHORT).show();

                // NO_WX_APP as the outer code, FAIL inside the model, and an empty order number,
                // since no order exists yet.
                mCallBack.onResult(WXRetCode.NO_WX_APP, new WxPayEventModel(WXRetCode.FAIL, activity.getResources().getString(R.string.wx_notice)), "");
                return;
            }

            onWxPay(activity, appId, token, desc, total_fee, product_id);
        } catch (Exception e) {
            e.printStackTrace();
            // Posted rather than sent to the callback, so the failure flows through onPayMsg,
            // which unregisters and reports FAIL with orderNo.
            EventBus.getDefault().post(new WxPayEventModel(WXRetCode.FAIL, "微信支付失败, errmsg=" + e.getMessage()));
        }

    }

    /**
     * 微信支付
     *
     * @param activity
     * @param token
     * @param desc
     * @param product_id
     */
    private void onWxPay(Activity activity, final String appId, String token, String desc, int total_fee, String product_id) {

        String url = ParamKey.getIpAddress(activity) + "/pay/wechat";

        Map<String, Object> map = new HashMap<>();
        map.put("body", desc);
        map.put("attach", product_id);
        map.put("total_fee", total_fee);
        map.put("channel_key", ParamKey.getChannelKey(activity));
        // t is the current time in milliseconds as a decimal string, from getT.
        map.put("t", getT());

        // The token and the channel secret key go to postHeader with the parameter map; the reply
        // arrives in one of the two callbacks below.
        HttpUtilJson.postHeader(url, token, map, new IHttpCallBack() {

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json = JSON.parseObject(response);

                    // A reply without a data object, or that is not JSON, throws inside this try
                    // and is reported as FAIL by the catch below.
                    JSONObject object = json.getJSONObject("data");

                    // Saved before PayReq is built so the later WeChat result event, and any
                    // failure below, report this order's number.
                    orderNo = object.getString("out_trade_no");

                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = object.getString("partnerid");
                    req.prepayId = object.getString("prepayid");
                    req.nonceStr = object.getString("noncestr");
                    req.timeStamp = object.getString("timestamp");
                    req.packageValue = object.getString("package");
                    req.sign = object.getString("sign");
                    // sendReq only hands the request to WeChat; the payment outcome comes back
                    // later as an event to onPayMsg.
                    mApi.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                    mCallBack.onResult(WXRetCode.FAIL, new WxPayEventModel(WXRetCode.FAIL, "wechat pay is fail, errmsg=" + e.getMessage()), orderNo);
                }
            }

            @Override
            public void onFail(String msg) {
                // An HTTP failure goes straight to the callback with the prefixed message, without
                // posting an event.
                mCallBack.onResult(WXRetCode.FAIL, new WxPayEventModel(WXRetCode.FAIL, "wechat pay is fail, errmsg=" + msg), orderNo);
            }
        }, true, ParamKey.getChannelSecretKey(activity));
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMsg(WxPayEventModel wxPayEventModel) {
        EventBus.getDefault().unregister(getInstance());
        // A null event or code FAIL maps to FAIL; any other code maps to SUCCESS.
        if (wxPayEventModel == null || wxPayEventModel.getCode() == WXRetCode.FAIL) {
            mCallBack.onResult(WXRetCode.FAIL, wxPayEventModel, orderNo);
        } else {
            mCallBack.onResult(WXRetCode.SUCCESS, wxPayEventModel, orderNo);
        }
    }

    public static String getT() {
        Long t = System.currentTimeMillis();
        return String.valueOf(t);
    }

}
