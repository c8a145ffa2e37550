/*
 * Shows a contact page in a WebView inside a floating window scaled by getFloatWindowScale. The
 * page loads on create, and links followed in it stay within the same WebView. The back key steps
 * through the WebView history before leaving the screen, and the close icon finishes it directly.
 * JavaScript is turned on in onResume and off in onStop, so scripts only run while the screen is
 * in the foreground.
 */
package com.privalio.mbsdk.module_account.view;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

public class KefuActivity extends BaseActivity {
    public ImageView closeButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SDKInflaterUtils.getLayoutId(KefuActivity.this, "activity_kefu"));
        initViews();
    }

    @Override
    public void getFloatWindowScale(WindowScale scale) {
        // The window takes 60% of the width in both orientations, and half the height in landscape
        // or 60% in portrait.
        scale.landscapeWidthScale = 0.6f;
        scale.landscapeHeightScale = 0.5f;
        scale.portraitWidthScale = 0.6f;
        scale.portraitHeightScale = 0.6f;
    }

    public final void initViews() {
        closeButton = findViewById(SDKInflaterUtils.getId(KefuActivity.this, "close_kefu__iv"));
        webView = findViewById(SDKInflaterUtils.getId(KefuActivity.this, "view_web"));

        bindCloseListener();

        loadContactPage("https://api.example/contact");
    }

    public final void bindCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KefuActivity.this.finish();
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only with no history left does the key fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        super.onResume();
        // Re-enables JavaScript that onStop turned off, for pages returned to from the background.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    public final void loadContactPage(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources are refused inside HTTPS pages; older versions
            // keep the WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //其他细节操作
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);     //滚动条在WebView外侧显示

        //加载需要显示的网页
        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new MyWebViewClient());
    }

    //Web视图
    private class MyWebViewClient extends WebViewClient {
        /**
         * Loading the URL itself and returning true keeps every followed link in this WebView
         * instead of handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}
