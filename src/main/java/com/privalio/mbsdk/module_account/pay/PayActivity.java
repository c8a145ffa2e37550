/*
 * Shows a payment page for one item, asks the server which pay channels are open, and hands the
 * chosen channel to WxPay, WxH5Pay or AlipaySDK. The static pay() stores the project's listener in
 * the static callBack and starts the activity with the item details as extras. onCreate reads the
 * extras back, fills the views, then requests the channels. The reply makes radio buttons visible,
 * checks a default and sets the three use flags, and the submit click reads those flags to pick an
 * SDK. Close, back, channel-request failure and every pay result report to the project through
 * CallBackToProject.
 */
package com.privalio.mbsdk.module_account.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;
import com.privalio.mbsdk.module_account.callback.PayCallBackLister;
import com.privalio.mbsdk.module_account.statistics.StatisticsRequest;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.module_account.view.BaseActivity;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.WxH5Pay;
import com.privalio.sdk.WxPay;
import com.privalio.sdk.alipay.AlipaySDK;
import com.privalio.sdk.alipay.FaqCode;
import com.privalio.sdk.alipay.callback.IAlipayListener;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.privalio.sdk.weixin.h5pay.IH5PayCallBack;
import com.privalio.sdk.weixin.h5pay.WxH5PayEventModel;
import com.privalio.sdk.weixin.pay.IPayCallBack;
import com.privalio.sdk.weixin.pay.WxPayEventModel;
import com.privalio.sdk.weixin.util.WXRetCode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseActivity implements PayCallBackLister, RadioGroup.OnCheckedChangeListener {

    /**
     * Set to this in onCreate; the anonymous listeners use it as the context for SDK calls, shared
     * prefs and statistics.
     */
    public Activity activity;

    public ImageView closeButton;
    public TextView moneyView;
    public RadioButton alipayRadioButton,wxH5RadioButton,wxRadioButton;
    public RadioGroup payRadioGroup;
    public TextView submitView;
    public TextView productNameView;

    /**
     * updatePayType and onCheckedChanged set one flag true and the other two false when the
     * checked id matches a known button; when nothing matches, the flags keep their old values,
     * which start all false.
     */
    public boolean useWxPay = false;
    public boolean useAlipay = false;
    public boolean useWxH5Pay = false;

    /**
     * 传入商家的微信appid
     */
    public String wxAppId = "";
    /**
     * Filled from the extras in onCreate, then passed unchanged to whichever SDK runs.
     */
    public String itemName = "";
    /**
     * Price in hundredths of the shown unit: changeF2Y divides it by 100 for the labels, while the
     * raw integer goes to the SDKs and to TongjiManger.
     */
    public int itemPrice = 0;
    public String attach = "";

    /**
     * Keeps the outer resultCode of the last WxH5Pay callback; the event code that is reported
     * comes from result.getCode() instead.
     */
    public int h5ResultCode;

    /**
     * Channel ids parsed from the server's pay_type array, compared against the three static ids
     * below.
     */
    public List<Integer> payChannels;

    /**
     * Server channel ids in pay_type. They are boxed Integers, so List.contains matches them
     * against the parsed list by equals.
     */
    public static Integer intWxPay = 1;
    public static Integer intZfbPay = 2;
    public static Integer intWxH5Pay = 3;

    /**
     * 监听支付结果
     */
    public static PayCallBackLister callBack;

    /**
     * Builds PayEventResultInfo in the order (type, code, msg, attach, order), which differs from
     * this method's parameter order; nothing is sent when no listener was registered.
     */
    public void CallBackToProject(int code, String msg, int type, String attach,String order) {
        PayEventResultInfo info = new PayEventResultInfo(type, code, msg, attach, order);
        if (callBack != null)
            callBack.onPayEventCallBack(info);
    }


    /**
     * 打开支付页
     */
    public static void pay(Activity activity, String wxAppId, String name, int price, String attach, PayCallBackLister callBackLister) {
        // The listener is static, so it reaches the new activity instance; a later pay() call
        // replaces it for any page still open.
        callBack = callBackLister;
        Intent intent = new Intent(activity, PayActivity.class);
        Bundle bundle = new Bundle();
        // The key spelling "wxappId" must match the read in onCreate.
        bundle.putString("wxappId", wxAppId);
        bundle.putString("itemName", name);
        // Stored as an int; onCreate reads it back through an Integer cast.
        bundle.putInt("itemPrice", price);
        bundle.putString("attach", attach);
        intent.putExtras(bundle);
        // The page opens on top of the caller's activity, and control returns to the caller right
        // away; results arrive only through the listener.
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout is looked up by name at runtime rather than through a generated R constant.
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_privalio_gamesdk_pay"));

        Bundle bundle = getIntent().getExtras();
        wxAppId = (String) bundle.get("wxappId");
        itemName = (String) bundle.get("itemName");
        itemPrice = (Integer) bundle.get("itemPrice");
        attach = (String) bundle.get("attach");

        // initViews must run first, because the channel reply handler uses payRadioGroup and the
        // three buttons.
        initViews();
        requestPayChannels();
    }

    /**
     * 获取当前可使用的支付方式
     */
    public final void requestPayChannels() {
        try {
            // The endpoint is the configured host plus "/user/pay"; t is a millisecond timestamp
            // from getT.
            String url = ParamKey.getIpAddress(activity) + "/user/pay";
            HashMap<String, Object> params = new HashMap<>();
            params.put("channel_key", ParamKey.getChannelKey(activity));
            params.put("t",getT());

            // The request carries the cached "user_toke" token and is signed with the channel
            // secret key. Any exception while building or sending it is caught below and reported
            // as PAY_FAIL.
            HttpUtilJson.getHeader(url, BaseCache.getInstance().get("user_toke").toString(), params,
                    new IHttpCallBack() {
                        @Override
                        public void onFail(String msg) {
                            // A network failure reports PAY_FAIL but leaves the page open with no
                            // channel shown.
                            CallBackToProject(EventTypeCode.PAY_FAIL, "pay fail", TypeConfig.PAY, attach, "");
                        }

                        @Override
                        public void onSuccess(String json) {
                            Logs.d(json);
                            try {
                                JSONObject object = JSONObject.parseObject(json);
                                int code = object.getIntValue("code");
                                // Only code 200 is read as a channel list; any other code reports
                                // the server's msg as a failure.
                                if (code == 200) {
                                    JSONObject data = object.getJSONObject("data");
                                    JSONArray payType = data.getJSONArray("pay_type");
                                    //解析渠道返回参数 可使用支付方式
                                    String openArray = payType.toJSONString();
                                    payChannels = JSONObject.parseArray(openArray, Integer.class);

                                    // View changes are posted to the UI thread because this code
                                    // runs inside the HTTP callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logs.d("支付payChannelList: " + payChannels.toString());
                                            setAvailablePayTypes(payChannels);

                                            // Default choice: the group's first child if it is
                                            // visible, otherwise WX, then WX H5, then Zfb. With
                                            // [2,3] and a hidden first child, WX is hidden, so WX
                                            // H5 is checked. If no button is visible, nothing is
                                            // checked.
                                            RadioButton firstButton = (RadioButton) payRadioGroup.getChildAt(0);
                                            if (firstButton.getVisibility()== View.VISIBLE){
                                                payRadioGroup.check(firstButton.getId());
                                            }else {
                                                if (wxRadioButton.getVisibility() == View.VISIBLE){
                                                    payRadioGroup.check(wxRadioButton.getId());
                                                }else {
                                                    if (wxH5RadioButton.getVisibility() == View.VISIBLE){
                                                        payRadioGroup.check(wxH5RadioButton.getId());
                                                    }else {
                                                        if (alipayRadioButton.getVisibility() == View.VISIBLE){
                                                            payRadioGroup.check(alipayRadioButton.getId());
                                                        }
                                                    }
                                                }
                                            }
                                            // Brings the use flags in line with the button just
                                            // checked, so a submit with no further touch uses it.
                                            updatePayType();
                                        }
                                    });

                                } else {
                                    String msg = object.getString("msg");
                                    Logs.e("payChannelApi 支付: " + msg);
                                    CallBackToProject(EventTypeCode.PAY_FAIL, "pay fail: " + msg, TypeConfig.PAY, attach, "");
                                }
                            } catch (Exception e) {
                                // A malformed body, such as a missing data or pay_type field, ends
                                // here and reports PAY_FAIL.
                                CallBackToProject(EventTypeCode.PAY_FAIL, "pay fail", TypeConfig.PAY, attach, "");
                                e.printStackTrace();
                                Logs.e("payChannelApi 支付: " + e.getMessage());
                            }

                        }
                    }, true, ParamKey.getChannelSecretKey(activity));
        } catch (Exception e) {
            Logs.e("payChannelApi 支付: " + e.getMessage());
            CallBackToProject(EventTypeCode.PAY_FAIL, "pay fail", TypeConfig.PAY, attach, "");
            e.printStackTrace();
        }
    }

    /**
     * 更新支付类型
     */
    public final void updatePayType() {
        // RadioGroup returns -1 when no button is checked; then no branch matches and the flags
        // keep their old values.
        int payId = payRadioGroup.getCheckedRadioButtonId();
        // Ids are looked up by resource name on each call and compared against the checked id.
        if (payId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbWX")) {
            useWxPay = true;
            useAlipay = false;
            useWxH5Pay = false;
        } else if (payId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbWXH5")) {
            useWxPay = false;
            useAlipay = false;
            useWxH5Pay = true;
        } else if (payId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbZFB")) {
            useWxPay = false;
            useAlipay = true;
            useWxH5Pay = false;
        }
    }

    /**
     * Binds views by resource name, so it must run after setContentView.
     */
    public final void initViews() {
        payRadioGroup = findViewById(SDKInflaterUtils.getId(this, "gamesdk_pay_rg"));
        wxRadioButton = findViewById(SDKInflaterUtils.getId(this, "gamesdk_pay_rbWX"));
        wxH5RadioButton = findViewById(SDKInflaterUtils.getId(this, "gamesdk_pay_rbWXH5"));
        alipayRadioButton = findViewById(SDKInflaterUtils.getId(this, "gamesdk_pay_rbZFB"));
        closeButton = findViewById(SDKInflaterUtils.getId(this, "close_pay__iv"));
        productNameView = findViewById(SDKInflaterUtils.getId(this, "sdk_pay_productname"));
        moneyView = findViewById(SDKInflaterUtils.getId(this, "privalio_gamesdk_pay_money"));
        submitView = findViewById(SDKInflaterUtils.getId(this, "tv_pay_submit"));

        bindClickListeners();
        productNameView.setText(itemName);
        // changeF2Y gives exact decimals: 650 shows as "6.5" and 600 as "6".
        moneyView.setText(String.valueOf(changeF2Y(itemPrice)));
        submitView.setText("立即支付（" + changeF2Y(itemPrice) + "）元");
    }

    public final void bindClickListeners() {
        //关闭支付页监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports PAY_CANCEL with an empty order number before the page finishes.
                CallBackToProject(EventTypeCode.PAY_CANCEL, "pay cancel", TypeConfig.PAY, attach,"");
                finish();
            }
        });
        //提交支付监听
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are refreshed from the current check before a channel is chosen.
                updatePayType();
                if (useWxPay) {
                    // The token is read from BaseCache on each click, so it reflects the current
                    // login.
                    String token = BaseCache.getInstance().get("user_toke").toString();
                    WxPay.getInstance().payByWX(activity, wxAppId, token, itemName, itemPrice, attach, new IPayCallBack() {
                        @Override
                        public void onResult(int resultCode, WxPayEventModel result, String orderNo) {
                            Logs.d("WxPay  initListener code= " + resultCode);
                            Logs.d("WxPay  initListener result.getCode()= " + result.getCode());
                            Logs.d("WxPay initListener msg= " + result.getMsg());
                            Logs.d("WxPay initListener orderNo= " + orderNo);
                            // Each result first records an "order" statistics event, then a
                            // pay_success or pay_fail event for the same order number.
                            doRecordStatistics("order", orderNo);

                            // The mapping uses result.getCode(); the outer resultCode is only
                            // logged.
                            int payCode = getPayCodeOut(result.getCode());

                            int statusCode = result.getCode();
                            // The uid defaults to an empty string when none has been saved.
                            String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                            boolean status = getPayStatusOut(statusCode);
                            TongjiManger.startPayTJ(activity, uid, "wx", itemName, itemPrice, status);
                            String flag = status?"pay_success":"pay_fail";
                            doRecordStatistics(flag, orderNo);
                            CallBackToProject(payCode, getPayMessageOut(result.getCode(), result.getMsg()), TypeConfig.PAY, attach, orderNo);
                        }
                    });
                } else if (useAlipay) {
                    final String token = BaseCache.getInstance().get("user_toke").toString();
                    // Alipay gets the price as the integer's text, so 650 is sent as "650", not
                    // "6.5".
                    final String priceText = String.valueOf(itemPrice);
                    AlipaySDK.callAlipay(activity, token,itemName, priceText,attach, new IAlipayListener() {
                        @Override
                        public void onAliPayResult(int resultCode, String result,String orderNo) {
                            Logs.d("AlipaySDK initListener resultCode= " + resultCode);
                            Logs.d("AlipaySDK initListener msg= " + result);

                            doRecordStatistics("order", orderNo);

                            // Unlike the two WX branches, the Alipay result code comes directly as
                            // resultCode and is mapped as is.
                            int payCode = getPayCodeOut(resultCode);

                            int statusCode = resultCode;
                            String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                            boolean status = getPayStatusOut(statusCode);
                            TongjiManger.startPayTJ(activity, uid, "zfb", itemName, itemPrice, status);
                            String flag = status?"pay_success":"pay_fail";
                            doRecordStatistics(flag, orderNo);
                            CallBackToProject(payCode, getPayMessageOut(resultCode, result), TypeConfig.PAY, attach,orderNo);
                        }
                    });
                } else if (useWxH5Pay) {
                    String token = BaseCache.getInstance().get("user_toke").toString();
                    WxH5Pay.getInstance().h5pay(activity, token, itemName, itemPrice, attach, new IH5PayCallBack() {
                        @Override
                        public void onResult(int resultCode, WxH5PayEventModel result) {
                            Logs.d("Wxh5Pay initListener code= " + resultCode);
                            Logs.d("Wxh5Pay initListener result.getCode()= " + result.getCode());
                            Logs.d("Wxh5Pay initListener msg= " + result.getMsg());
                            Logs.d("Wxh5Pay initListener orderNo= " + result.getOrderNo());
                            doRecordStatistics("order", result.getOrderNo());
                            // Stored before the code is mapped, so it holds the last H5 callback's
                            // outer code even when mapping fails.
                            h5ResultCode = resultCode;

                            int payCode = getPayCodeOut(result.getCode());

                            int statusCode = result.getCode();
                            String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                            boolean status = getPayStatusOut(statusCode);
                            // The status is computed a second time from the same code, so it
                            // matches status.
                            TongjiManger.startPayTJ(activity, uid, "wxh5", itemName, itemPrice, getPayStatusOut(result.getCode()));
                            String flag = status?"pay_success":"pay_fail";
                            doRecordStatistics(flag, result.getOrderNo());
                            CallBackToProject(payCode, getPayMessageOut(result.getCode(), result.getMsg()), TypeConfig.PAY, attach, result.getOrderNo());
                        }
                    });
                } else {
                    // With no channel selected the project gets a failure and the page closes.
                    ToastUtil.show(activity, "暂无支付方式！");
                    // The empty order number marks that no order was created.
                    CallBackToProject(EventTypeCode.PAY_FAIL, "pay fail: 暂无支付方式", TypeConfig.PAY, attach, "");
                }
                // The page finishes right after the SDK call starts, so the result callbacks run
                // after finish() and still use the finished activity as their context.
                finish();
            }
        });
    }

    /**
     * Only makes buttons visible, never hides them; a null or empty list leaves the layout's own
     * visibility unchanged.
     */
    public final void setAvailablePayTypes(List<Integer> types) {
        if (types!= null && types.size()>0){
            if ( types.contains(intWxPay)){
                wxRadioButton.setVisibility(View.VISIBLE);
            }
            if ( types.contains(intZfbPay)){
                alipayRadioButton.setVisibility(View.VISIBLE);
            }
            if ( types.contains(intWxH5Pay)){
                wxH5RadioButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static String getT() {
        // Used as the t request parameter, in milliseconds since the epoch.
        long currentTime = System.currentTimeMillis();
        return String.valueOf(currentTime);
    }

    /**
     * 转单位分
     */
    public static int changeY2F(double amount) {
        //DecimalFormat 类主要工作是对数字进行格式化
        DecimalFormat df = new DecimalFormat("#.00");
        //应用指定的模式将数值格式化成字符串
        String fee = df.format(amount);
        // Example: 6.5 formats as "6.50", parses back to 6.5, and 6.5 * 100 rounds to 650;
        // Math.round removes float error such as 649.9999.
        double num = Double.parseDouble(fee);
        return (int) Math.round(num * 100);
    }

    /**
     * 转单位 元
     */
    public static String changeF2Y(int amount) {
        // BigDecimal division by 100 always terminates, so divide() needs no rounding mode; the
        // scale follows the remainder: 650 gives "6.5", 1 gives "0.01".
        BigDecimal total = new BigDecimal(amount);
        return total.divide(new BigDecimal(100)).toString();
    }

    /**
     * True only for the WX and Alipay success codes; cancel and every other code count as not
     * paid. A switch with duplicate case values would not compile, so these constants are
     * distinct.
     */
    public boolean getPayStatusOut(int code){
        boolean status;
        switch (code){
            case WXRetCode.SUCCESS:
                status = true;
                break;
            case FaqCode.ALIPAY_SUCCESS:
                status = true;
                break;
            default:
                status = false;
                break;
        }
        return status;
    }

    /**
     * Maps SDK result codes onto the project's three event codes; any code not listed, including
     * unknown ones, becomes PAY_FAIL.
     */
    public int getPayCodeOut(int code){
        int actualCode;
        switch (code){
            case WXRetCode.SUCCESS:
                actualCode = EventTypeCode.PAY_SUCCESS;
                break;
            case FaqCode.ALIPAY_SUCCESS:
                actualCode = EventTypeCode.PAY_SUCCESS;
                break;
            // Both the H5 and the app WX cancel codes map to PAY_CANCEL.
            case WXRetCode.H5PAY_CANCLE:
                actualCode = EventTypeCode.PAY_CANCEL;
                break;
            case WXRetCode.PAY_CANCLE:
                actualCode = EventTypeCode.PAY_CANCEL;
                break;
            case FaqCode.ALIPAY_CANCEL:
                actualCode = EventTypeCode.PAY_CANCEL;
                break;
            default:
                actualCode = EventTypeCode.PAY_FAIL;
                break;
        }
        return actualCode;
    }

    /**
     * Success and cancel codes get fixed texts; any other code passes the SDK's own msg through as
     * given.
     */
    public String getPayMessageOut(int code,String msg){
        String result;
        switch (code){
            case WXRetCode.SUCCESS:
                result = "支付成功";
                break;
            case FaqCode.ALIPAY_SUCCESS:
                result = "支付成功";
                break;
            case WXRetCode.H5PAY_CANCLE:
                result = "支付取消";
                break;
            case WXRetCode.PAY_CANCLE:
                result = "支付取消";
                break;
            case FaqCode.ALIPAY_CANCEL:
                result = "支付取消";
                break;

            default:
                result = msg;
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and reported as PAY_CANCEL, like the close button; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CallBackToProject(EventTypeCode.PAY_CANCEL, "pay cancel", TypeConfig.PAY, attach,"");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by BaseActivity; this page does not react to the float window scale.
     */
    @Override
    public void getFloatWindowScale(WindowScale windowScale) {

    }
    

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses the same id-to-flag mapping as updatePayType, so the two must be changed together.
        Logs.d("onCheckedChanged " + checkedId);
        if (checkedId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbWX")) {
            useWxPay = true;
            useAlipay = false;
            useWxH5Pay = false;
        } else if (checkedId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbWXH5")) {
            useWxPay = false;
            useAlipay = false;
            useWxH5Pay = true;
        } else if (checkedId == SDKInflaterUtils.getId(PayActivity.this, "gamesdk_pay_rbZFB")) {
            useWxPay = false;
            useAlipay = true;
            useWxH5Pay = false;
        }

    }

    @Override
    public void onPayEventCallBack(PayEventResultInfo info) {
        // Forwards to the listener that pay() stored.
        callBack.onPayEventCallBack(info);
    }
    
    /**
     * Fire-and-forget statistics call: the "0" argument and type are passed through, and the
     * response is ignored, so a failure does not affect the payment report.
     */
    public final void doRecordStatistics(String type, String orderId){
        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
        StatisticsRequest.doStatisticsApi(activity, uid, "0", type, orderId, new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object result) {

            }
        });
    }
}
