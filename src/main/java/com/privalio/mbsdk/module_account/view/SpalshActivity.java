/*
 * Gates app start on a first-run privacy screen. A stored "shareprefs_isfirstrun" value of "1",
 * which is also the default when nothing is stored, shows a full-screen agreement page. On that
 * page the user-agreement and privacy-policy titles open a web page. Agreeing stores "0" and
 * continues, and declining finishes the activity. On later launches no layout is set and the
 * activity only waits 300 ms. It then starts the "<package>.MAIN" action and finishes, using a
 * handler that onDestroy clears.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class SpalshActivity extends Activity {

    public Activity activity;
    public TextView agreeHintTextView;
    public TextView notAgreeTextView;
    public TextView agreeGoTextView;
    /**
     * Holds the delayed launch posted by enterMainAfterDelay, so onDestroy can cancel it.
     */
    public Handler handler = new Handler();
    public String firstRunFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //从缓存获取是否首次启动的标识
        firstRunFlag = SharedPrefs.getValue(this, "shareprefs_isfirstrun", "1");
        //如果是首次启动，显示隐私政策
        if ("1".equals(firstRunFlag)) {
            setFullScreenFlags();
            setContentView(SDKInflaterUtils.getLayoutId(this,"activity_splash_agree"));
            initViews();
        } else {
            // No layout is set on this path. The screen only waits and then forwards.
            enterMainAfterDelay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed launch, so no activity is started after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 首次启动呼出隐私政策界面 再全屏显示
        if ("1".equals(firstRunFlag)) {
            setFullScreenFlags();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain on API 19 and up, on both the first-run and the later-launch
        // paths. It adds the LAYOUT_* flags so content is laid out as if the bars were hidden.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置全屏
     */ 
    public void setFullScreenFlags(){
        int currentApiVersion = Build.VERSION.SDK_INT;// 获得系统版本
        // API 12 to 18 get the hide-navigation and fullscreen flags, and API 19 and up add
        // immersive sticky. API 11 and below get no flags.
        if (currentApiVersion > Build.VERSION_CODES.HONEYCOMB && currentApiVersion < Build.VERSION_CODES.KITKAT) {// 当系统版本为>大于11,且<19的时候为普通操作栏方式
            View view = getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏（全屏下拉可显示操作栏）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public final void initViews() {
        agreeHintTextView = findViewById(SDKInflaterUtils.getId(this,"tv_splash_agree_hint1"));
        notAgreeTextView = findViewById(SDKInflaterUtils.getId(this,"tv_not_agree"));
        agreeGoTextView = findViewById(SDKInflaterUtils.getId(this,"tv_agree_go"));
        setAgreementLinks();
        initClickListeners();
    }

    /**
     * Each title is located by splitting the text on it and summing piece lengths. For
     * "A《用户协议》B《隐私政策》" (14 chars), the split on 《用户协议》 gives "A" and "B《隐私政策》". The index becomes
     * 1, and the span covers 1 to 7, after which the index is 7. The next piece moves the index to
     * 14, but 14 plus 6 is past 14, so no further span is added.
     */
    public final void setAgreementLinks() {
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        agreeHintTextView.setMovementMethod(new LinkMovementMethod());
        String content = "";
        content = activity.getString(SDKInflaterUtils.getStringId(this,"splash_agree_hint1"));
        SpannableString string = new SpannableString(content);
        String[][] beans = new String[][]{
                {"《用户协议》", activity.getString(SDKInflaterUtils.getStringId(this,"user_info_address"))},
                {"《隐私政策》", activity.getString(SDKInflaterUtils.getStringId(this,"user_privacy_address"))},
        };

        String regex;
        for (String[] bean : beans) {
            regex = bean[0];
            if (content.contains(regex)) {
                int regex_index = 0;
                String[] split = content.split(regex);
                for (int i = 0; i < split.length; i++) {
                    regex_index += split[i].length();
                    if (regex_index <= content.length()) {
                        int next_regex_index = regex_index + regex.length();
                        if (next_regex_index <= content.length()) {
                            UrlClickSpan clickSpan = new UrlClickSpan(bean[1]);
                            string.setSpan(clickSpan, regex_index, next_regex_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            regex_index = next_regex_index;
                        }
                    }
                }
            }
        }
        agreeHintTextView.setText(string);
    }

    /**
     * 初始化点击事件
     */
    public final void initClickListeners() {
        notAgreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Channel 3 gets a -1 BaiduAction privacy status. Any exception is caught, so
                    // finish still runs.
                    int tj_channel = TongjiManger.getTJChannel(activity);
                    Logs.e("tv_not_agree tongji_channel=" + tj_channel);
                    if (tj_channel == 3) {
                        BaiduAction.setPrivacyStatus(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.finish();
            }
        });

        agreeGoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 存本地表示已同意
                SharedPrefs.putValue(activity, "shareprefs_isfirstrun", "0");
                try {
                    int tj_channel = TongjiManger.getTJChannel(activity);
                    Logs.e("tv_agree_go tongji_channel=" + tj_channel);
                    if (tj_channel == 3) {
                        BaiduAction.setPrivacyStatus(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enterMainAfterDelay();
            }
        });
    }

    /**
     * On a tap, the span picks the page title by comparing its URL with the user-agreement URL;
     * any other URL is labelled as the privacy policy. An empty URL ignores the tap.
     */
    public class UrlClickSpan extends ClickableSpan {
        public String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if(!TextUtils.isEmpty(url)){
                String title;
                if (activity.getString(SDKInflaterUtils.getStringId(activity,"user_info_address")).equals(url)) {
                    title = "用户协议";
                } else {
                    title = "隐私政策";
                }
                WebActivity.start(url, title, activity);
            }
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn blue and underlined.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }

    /**
     * 暂停0.3秒跳到主页面
     */
    public final void enterMainAfterDelay() {
        // Waits 300 ms, then starts an implicit intent whose action is the package name plus
        // ".MAIN". The app must declare a matching activity, or startActivity throws
        // ActivityNotFoundException.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity.getPackageName() + ".MAIN");
                startActivity(intent);
                activity.finish();
            }
        }, 300);
    }

}
