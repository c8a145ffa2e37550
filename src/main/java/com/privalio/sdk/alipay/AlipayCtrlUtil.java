/*
 * Places an Alipay order and reports its outcome through an IAlipayListener. One shared instance
 * holds the activity, the listener and the last order number, so setAlipayCallback must set the
 * first two before payByAlipay runs, as AlipaySDK does. payByAlipay posts the order to the server
 * and takes the order string from a 200 reply. It then runs the Alipay PayTask on a new thread,
 * which hands the result map to mHandler. mHandler maps the result status to a FaqCode and calls
 * the listener.
 */
package com.privalio.sdk.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.sdk.alipay.callback.IAlipayListener;
import com.privalio.sdk.alipay.model.PayResult;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.util.HashMap;
import java.util.Map;

public class AlipayCtrlUtil implements NotProguard {

    public Activity mActivity;
    public IAlipayListener mAlipayCallback;
    /**
     * Created lazily by getInstance and reused by every payment, so a new payment overwrites the
     * activity, listener and orderNo left by the previous one.
     */
    public static AlipayCtrlUtil instance;

    public static final int SDK_PAY_FLAG = 1;
    /**
     * Set from out_trade_no of a 200 reply and passed to every later callback; it is null until
     * the first such reply and keeps the last value afterward.
     */
    public String orderNo;

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized AlipayCtrlUtil getInstance() {
        if (instance == null) {
            instance = new AlipayCtrlUtil();
        }
        return instance;
    }

    // 支付宝判断是否有安装
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles a VIEW intent for the
        // alipays scheme, so the result is true only when one does.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean flag = componentName != null;
        return flag;
    }

    // 支付宝下单
    public void payByAlipay(Activity activity, String token, String body, String total_fee, String attach) {
        try {
            // The order goes as a POST to /pay/alipay on the configured server, with the user
            // token and the channel secret key; total_fee is passed on as the caller's string,
            // unchanged.
            String url = ParamKey.getIpAddress(activity) + "/pay/alipay";
            HashMap<String, Object> map = new HashMap<>();

            map.put("body", body);
            map.put("attach", attach);
            map.put("total_fee", total_fee);
            // The channel key is read from mActivity, which setAlipayCallback set, not from the
            // activity argument.
            map.put("channel_key", ParamKey.getChannelKey(mActivity));
            map.put("t", getT());

            HttpUtilJson.postHeader(url, token, map, new IHttpCallBack() {
                @Override
                public void onSuccess(String msg) {
                    try {
                        // 成功
                        JSONObject jsonObject = JSONObject.parseObject(msg);
                        String infoStr = "";
                        // Only code 200 leads to payment. Any other code reports
                        // ALI_POST_BILL_FAIL with the server's msg and an empty order number, and
                        // returns before any thread starts.
                        if (200 == jsonObject.getIntValue("code")) {
                            // 解析支付json
                            infoStr = jsonObject.getJSONObject("data").getString("alipay");
                            orderNo = jsonObject.getJSONObject("data").getString("out_trade_no");
                        } else {
                            Logs.e("支付宝支付: " + jsonObject.getString("msg"));
                            mAlipayCallback.onAliPayResult(FaqCode.ALI_POST_BILL_FAIL, jsonObject.getString("msg"), "");
                            return;
                        }

                        final String info = infoStr;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                // payV2 blocks until the Alipay flow ends, so it runs on its own
                                // thread, and its result map goes back through mHandler instead of
                                // reaching the listener here.
                                Map<String, String> result = alipay.payV2(info, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.e("支付宝1支付: " + e.getMessage());
                        // A failure while reading the reply, such as a missing data object,
                        // reports ALI_RESULT_FAIL with whatever orderNo holds at that moment.
                        mAlipayCallback.onAliPayResult(FaqCode.ALI_RESULT_FAIL, "alipay pay Exception", orderNo);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // orderNo here is still the previous order's number, or null if no order has
                    // succeeded yet.
                    mAlipayCallback.onAliPayResult(FaqCode.ALI_POST_BILL_FAIL, "alipay post billing  fail", orderNo);
                }
            }, true, ParamKey.getChannelSecretKey(activity));

        } catch (Exception e) {
            // Exceptions raised while building the request are only logged, and the listener is
            // not called.
            Logs.e("支付宝支付Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置支付宝回调
     *
     * @param callback
     */
    public void setAlipayCallback(Activity activity, IAlipayListener callback) {
        mActivity = activity;
        mAlipayCallback = callback;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = new JSONObject();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult resultInfo = new PayResult((Map<String, String>) msg.obj);
                    Logs.d("handleMessage resultInfo= " + resultInfo.getResult());
                    String resultStatus = resultInfo.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        mAlipayCallback.onAliPayResult(FaqCode.ALIPAY_SUCCESS, "alipay success", orderNo);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        mAlipayCallback.onAliPayResult(FaqCode.ALIPAY_CANCEL, "alipay cancel", orderNo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        mAlipayCallback.onAliPayResult(FaqCode.ALIPAY_ING, "alipaying", orderNo);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        mAlipayCallback.onAliPayResult(FaqCode.ALIPAY_FAIL, "alipay fail", orderNo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sent as the t field of each request: the current time in milliseconds as a decimal string.
     */
    public static String getT() {
        String t = String.valueOf(System.currentTimeMillis());
        return t;
    }

}
