/*
 * Runs a WeChat H5 payment in its own activity and reports the outcome as WxH5PayEventModel events
 * on the default EventBus. wxH5Pay starts it with the order fields, and onCreate builds the views
 * and posts the order to /pay/wechat. A 200 reply yields a payment URL, which the WebView loads
 * with a Referer header, handing app-scheme links to other apps. When the page returns to
 * refererUrl, a dialog's buttons query /check/order, post the matching event and finish. The
 * cancel button and the back key post a cancel event instead.
 */
package com.privalio.sdk.weixin.h5pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.appinfo.AppInfoUtils;
import com.privalio.sdk.baseutils.dialog.BaseDialog;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.weixin.util.WXRetCode;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FYH5PayActivity extends Activity {
    /**
     * Set to this in onCreate and used for resource lookups, server settings and runOnUiThread.
     */
    Activity mActivity;

    private WebView viewWeb;
    private TextView tvPrompt;
    private TextView tvLoading;
    private Button btnCancel;

    private String token = "";
    private String itemName = "";
    private int itemPrice = 0;
    private String attach = "";
    /**
     * Empty until a 200 reply to the order request, so a cancel before then posts an empty order
     * number.
     */
    private String orderNo = "";
    /**
     * Null until the page first returns to refererUrl; each return builds a new dialog and
     * replaces this reference.
     */
    BaseDialog mMyDialog;
    /**
     * Used three ways: as the Referer header on every load, URL-encoded as redirect_url on the
     * payment URL, and as the substring that marks the page's return.
     */
    String refererUrl = "http://pay.example";

    /**
     * Packs the order fields into extras under the keys that onCreate reads back, then starts the
     * activity from the caller.
     */
    public static void wxH5Pay(Activity activity, String token, String itemName, int itemPrice, String attach) {
        Intent intent = new Intent(activity, FYH5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("itemName", itemName);
        bundle.putInt("itemPrice", itemPrice);
        bundle.putString("attach", attach);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(SDKInflaterUtils.getLayoutId(FYH5PayActivity.this, "activity_fywxh5pay"));

        Bundle bundle = getIntent().getExtras();
        token = (String) bundle.get("token");
        itemName = (String) bundle.get("itemName");
        // The extras must include itemPrice, because unboxing a missing value throws.
        itemPrice = (Integer) bundle.get("itemPrice");
        attach = (String) bundle.get("attach");

        // initView must run first, because the later WebView calls and onResume use viewWeb.
        initView();
        initPay(FYH5PayActivity.this, token, itemName, itemPrice, attach);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // JavaScript is turned back on here after onStop turned it off, so page scripts run only
        // while the activity is started.
        viewWeb.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewWeb.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        if (viewWeb != null) {
            // Blanks the page and clears its history, then detaches the view from its parent
            // before destroy. Nulling the field lets the check above skip a second cleanup.
            viewWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            viewWeb.clearHistory();

            ((ViewGroup) viewWeb.getParent()).removeView(viewWeb);
            viewWeb.destroy();
            viewWeb = null;
        }
        super.onDestroy();
        // Posted only when the system destroys the page: the order query, the cancel button and
        // the back key post their own event before they finish it.
        if (!isFinishing()) {
            EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.H5PAY_CANCLE, "微信h5支付取消", orderNo));
        }
    }

    private void initView() {
        // View ids are looked up by name at runtime through SDKInflaterUtils.
        tvPrompt = findViewById(SDKInflaterUtils.getId(mActivity, "tv_prompt"));
        tvLoading = findViewById(SDKInflaterUtils.getId(mActivity, "tv_loading"));
        viewWeb = findViewById(SDKInflaterUtils.getId(mActivity, "view_web"));
        btnCancel = findViewById(SDKInflaterUtils.getId(mActivity, "btn_cancle"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logs.i("btnCancel.setOnClickListener");
                // Posts the cancel event first and then finishes; isFinishing is then true, so
                // onDestroy does not post a second cancel.
                EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.H5PAY_CANCLE, "微信h5支付取消", orderNo));
                if (mMyDialog != null) {
                    mMyDialog.dismiss();
                }
                finish();
            }
        });

    }

    /**
     * 在WebView中打开支付页面，并带上Referer请求头
     */
    private void webViewShowPay(final String url) {
        // Built once and reused for the first load and every reissued http(s) load, so each
        // request carries the Referer.
        final Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", refererUrl);

        // webViewShowPay is called from the HTTP success callback, and WebView may only be used on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewWeb.getSettings().setJavaScriptEnabled(true);
                viewWeb.getSettings().setUseWideViewPort(true);
                viewWeb.getSettings().setLoadWithOverviewMode(true);
                viewWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // 设置如果https加载http资源
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Keeps an https page from loading http resources. The setting exists only from API 21.
                    viewWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                viewWeb.requestFocus();
                viewWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                viewWeb.loadUrl(url, extraHeaders);
                viewWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                        Logs.w("shouldOverrideUrlLoading url=" + url);
                        // These schemes cannot load in the WebView, so they are turned into
                        // intents for other apps. If no app handles one, startActivity throws, the
                        // exception is caught and printed, and true is still returned so the
                        // WebView does not try the link.
                        if (url.startsWith("alipays://") || url.startsWith("weixin://") || url.startsWith("intent://")) {
                            Intent intent = null;
                            try {
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                // Adding BROWSABLE and clearing the component and selector limit
                                // the parsed intent to activities that accept browsable links,
                                // whatever component the link names.
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                // An intent:// link keeps the action and data parsed from it.
                                if (!url.startsWith("intent://")) {
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                }
                                Logs.w("shouldOverrideUrlLoading: intent->" + intent);

                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else {

                            // http或者https
                            if (url.contains(refererUrl)) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(mActivity);
                                    }
                                });
                            }
                            // Each http(s) navigation is reissued through loadUrl with
                            // extraHeaders, so the Referer header goes with it too.
                            view.loadUrl(url, extraHeaders);
                            return true;
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Logs.w("onReceivedSslError: err->" + error.toString());
                        // Any certificate error cancels that load; the error is logged and no user
                        // prompt is shown.
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }
                });
            }
        });

    }

    private void initPay(Activity activity, String token, String itemName, int itemPrice, String attach) {

        try {
            String url = ParamKey.getIpAddress(activity) + "/pay/wechat";
            HashMap<String, Object> map = new HashMap<>();

            map.put("type", "Android");
            map.put("app_name", AppInfoUtils.getAppName(activity));
            map.put("package_name", getPackageName());
            map.put("body", itemName);
            map.put("attach", attach);
            // total_fee is sent as the int itemPrice, while the other fields are strings.
            map.put("total_fee", itemPrice);
            map.put("channel_key", ParamKey.getChannelKey(activity));
            map.put("t", getT());

            HttpUtilJson.postHeader(url, token, map, new IHttpCallBack() {
                @Override
                public void onSuccess(String msg) {
                    Logs.v("weixinh5pay onSuccess  msg=" + msg);
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg);

                        if (200 == jsonObject.getIntValue("code")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            // The encoded refererUrl is joined with '&', so for a mweb_url of form
                            // base?x=1 the result is base?x=1&redirect_url= followed by the
                            // encoded referer. The one-argument URLEncoder.encode uses the
                            // platform default charset.
                            String mwebUrl = jsonData.getString("mweb_url") + "&redirect_url=" + URLEncoder.encode(refererUrl);
                            // Stored before the page loads, so the dialog's query and any later
                            // cancel event carry this order number.
                            orderNo = jsonData.getString("out_trade_no");

                            webViewShowPay(mwebUrl);

                        } else {
                            // A non-200 reply posts FAIL but leaves the activity open until the
                            // user cancels or presses back.
                            EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败", orderNo));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + e.getMessage(), orderNo));
                    }
                }

                @Override
                public void onFail(String msg) {
                    EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + msg, orderNo));

                }
            }, true, ParamKey.getChannelSecretKey(mActivity));

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + e.getMessage(), orderNo));
        }

    }

    public static String getT() {
        String t = String.valueOf(System.currentTimeMillis());
        return t;
    }

    /**
     * Asks /check/order for the state of the order by GET. Codes 200 and 402 map to SUCCESS and
     * H5PAY_CANCLE, and any other code to FAIL; each of these posts and then finishes. A request
     * failure or parse error posts FAIL without finishing.
     */
    private void queryOrderNo(final String orderNo) {

        try {
            String url = ParamKey.getIpAddress(mActivity) + "/check/order";

            HashMap<String, Object> map = new HashMap<>();
            map.put("out_trade_no", orderNo);
            map.put("channel_key", ParamKey.getChannelKey(mActivity));
            map.put("t", getT());

            HttpUtilJson.get(url, token, map, new IHttpCallBack() {
                @Override
                public void onSuccess(String msg) {

                    try {
                        final JSONObject msgObj = JSON.parseObject(msg);
                        // The reply is parsed on the callback's thread, and the event and finish
                        // are moved to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                int errcode = msgObj.getIntValue("code");
                                if (200 == errcode) {
                                    EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.SUCCESS, "微信h5支付成功", orderNo));
                                    finish();
                                } else if (402 == errcode) {
                                    EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.H5PAY_CANCLE, "微信h5支付取消", orderNo));
                                    finish();
                                } else {
                                    EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败", orderNo));
                                    finish();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + e.getMessage(), orderNo));
                    }
                }

                @Override
                public void onFail(String msg) {
                    EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + msg, orderNo));

                }
            }, true, ParamKey.getChannelSecretKey(mActivity));

        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("weixinh5pay onFail  e=" + e.getMessage());
            EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.FAIL, "微信h5支付失败, errmsg=" + e.getMessage(), orderNo));
        }

    }

    /**
     * Both buttons do the same thing: they query the order and dismiss the dialog, so the server's
     * reply, not the button chosen, sets the result. setCancelable(false) leaves those buttons as
     * the way to close it.
     */
    private void showDialog(final Activity activity) {
        View linearLayout = this.getLayoutInflater()
                .inflate(SDKInflaterUtils.getLayoutId(activity, "dialog_wxh5pay_callback"), null);
        TextView tvCancel = linearLayout.findViewById(SDKInflaterUtils.getId(activity, "wxh5pay_cancel"));
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryOrderNo(orderNo);

                mMyDialog.dismiss();
            }
        });

        TextView tvSuccess = linearLayout.findViewById(SDKInflaterUtils.getId(activity, "wxh5pay_success"));
        tvSuccess.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             queryOrderNo(orderNo);
                                             mMyDialog.dismiss();
                                         }
                                     }

        );

        // Built anew on each call, and the field keeps only the newest dialog.
        mMyDialog = new BaseDialog(FYH5PayActivity.this, 0, 0, linearLayout, SDKInflaterUtils.getStyleId(activity, "DialogTheme_white"));

        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any dialog, posts a cancel event without querying the order, finishes,
        // and consumes the key so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMyDialog != null) {
                mMyDialog.dismiss();
            }
            EventBus.getDefault().post(new WxH5PayEventModel(WXRetCode.H5PAY_CANCLE, "微信h5支付取消", orderNo));

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
