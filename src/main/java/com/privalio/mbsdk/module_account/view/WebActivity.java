/*
 * Shows a web page in its own activity, taking the page URL and a title from the intent that
 * started it. start() puts both values into extras. onCreate inflates the layout by resource name,
 * and initViews reads the extras, finds the views, sets the title, wires the close controls and
 * loads the page when a URL is present. The hardware back key steps through the WebView history
 * before it leaves the activity. JavaScript is turned off in onStop and turned on again in
 * onResume, so it stays off while the activity is stopped.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/**
 * class introduce:webView显示
 */

public class WebActivity extends Activity{

    public WebView webView;
    public TextView titleView;
    public ImageView backImage , closeImage;
    public TextView backText;

    public String title;

    /**
     * Activity跳转
     * @param url 页面链接
     * @param webTitle 页面标题
     * @param activity 类对象
     */
    public static void start(String url,String webTitle,Context activity){
        // The extra keys "web_title" and "web_url" must match the keys that initViews reads back.
        Intent intent = new Intent(activity , WebActivity.class);
        intent.putExtra("web_title",webTitle);
        intent.putExtra("web_url",url);
        // FLAG_ACTIVITY_NEW_TASK lets start() be called with a context that is not an Activity,
        // such as the application context, because starting an activity from such a context
        // requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }



    /**
     * The back arrow, the close icon and the back text all just finish the activity. None of them
     * steps back in the page history the way the hardware back key does in onKeyDown. This must
     * run after the three views are found, because it dereferences them.
     */
    public final void bindClickListeners(){
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }




    public final void initViews(){
        Intent intent = getIntent();
        title = intent.getStringExtra("web_title");
        // A missing or empty title becomes "", so the title view always receives a non-null
        // string.
        title = TextUtils.isEmpty(title) ? "" : title;
        String url = intent.getStringExtra("web_url");
        // Views are resolved by resource name at runtime, so the "activity_web" layout must
        // contain views with these exact names.
        backText = findViewById(SDKInflaterUtils.getId(this,"tv_back"));
        titleView = findViewById(SDKInflaterUtils.getId(this,"tv_web__title"));
        backImage = findViewById(SDKInflaterUtils.getId(this,"iv_web__back"));
        closeImage = findViewById(SDKInflaterUtils.getId(this,"close_web__iv"));
        webView = findViewById(SDKInflaterUtils.getId(this,"view_web"));

        titleView.setText(title);
        bindClickListeners();
        // With an absent or empty URL the page stays blank and loadWebPage never runs, so its
        // settings and WebViewClient are not applied.
        if (!TextUtils.isEmpty(url)) {
            loadWebPage(url);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SDKInflaterUtils.getLayoutId(this,"activity_web"));
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns one page in the WebView history while history exists. Only when there is
        // nothing to go back to does the key fall through to the default handling, which closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns JavaScript back on after onStop turned it off, for example when the user returns
        // from another screen.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    public final void loadWebPage(String url){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Lets page scripts open new windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, which is why the version check is
            // needed. NEVER_ALLOW blocks insecure http resources on secure https pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl(url);
        // shouldOverrideUrlLoading loads every link the page navigates to inside this same WebView
        // and returns true, so no external browser is opened.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }



}
