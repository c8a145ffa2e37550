/*
 * Shows the saved account with a short countdown, then logs in automatically with the account and
 * password passed in the intent, unless the user taps to switch accounts first. A background
 * thread posts message 119 about once per second to timehandler. The handler decrements num on the
 * main thread and, when it reaches zero, calls doAutoLogin, unless the user has already chosen to
 * switch. A successful login saves the session, notifies the game activity, starts statistics and
 * the user service, and then runs real-name or phone-binding checks before the floating window
 * starts. The ticker, the handler, the click listener and onDestroy share isrun and jumpaccount.
 */
package com.privalio.mbsdk.module_account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.manage.SDKManage;
import com.privalio.mbsdk.module_account.net.HttpLoginCallBack;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.service.HttpUserService;
import com.privalio.mbsdk.module_account.statistics.StatisticsRequest;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class AutoLoginActivity extends BaseActivity {
    public Activity activity;
    public TextView switchAccountText;//切换账号
    public TextView currentIdText;
    public ImageView loadingImage;
    public AnimationDrawable loadingAnimation;
    /**
     * Filled from the "account" and "pwd" extras in onCreate; account is also shown on screen in
     * currentIdText.
     */
    public String account = "", password = "";
    /**
     * doAutoLogin sends a request only when this is 0; the value is also passed as text to the
     * login statistics.
     */
    public int loginType = 0;
    public boolean ishowaccount = false;
    /**
     * Seconds left on the countdown, shown in the switch-account label and decremented by
     * timehandler on each tick.
     */
    public int num = 4;//登陆最长时间
    /**
     * The handler clears this when the count reaches zero, and onDestroy when the screen closes.
     * The ticking thread checks it once per second and then exits; later ticks are ignored.
     */
    public volatile boolean isrun = true;
    /**
     * Set when the user taps switch account, so that a countdown reaching zero afterwards does not
     * start a login.
     */
    public boolean jumpaccount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(AutoLoginActivity.this, "activity_auto_login"));
        Bundle bundle = getIntent().getExtras();
        // The screen expects to be opened through autologin, which puts both extras under these
        // keys.
        account = (String) bundle.get("account");
        password = (String) bundle.get("pwd");
        initView();
    }

    @Override
    public void getFloatWindowScale(WindowScale window) {

    }

    public final void initView() {
        switchAccountText = findViewById(SDKInflaterUtils.getId(this, "tv_autologin_tvlogin"));
        currentIdText = findViewById(SDKInflaterUtils.getId(this, "autologin_currentid_tv"));
        loadingImage = findViewById(SDKInflaterUtils.getId(this, "autologin_loading"));
        loadingImage.setImageResource(SDKInflaterUtils.getDrawableId(AutoLoginActivity.this, "loading"));
        // The cast requires the "loading" drawable to be an animation drawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        // Set before the click listener is attached, so a tap on the label leads to the account
        // screen.
        ishowaccount = true;
        currentIdText.setText(account);
        // The thread sends its first tick at once, so num drops from 4 to 3 almost immediately
        // after the label below shows 4s.
        new Thread(runnable).start();
        switchAccountText.setText("切换账号(" + "剩余" + num + "s)");
        initAction();
    }


    @SuppressLint("HandlerLeak")
    public Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after isrun is cleared are dropped, so the countdown starts
            // doAutoLogin at most once. Example: ticks at about 0, 1, 2 and 3 seconds take num
            // from 4 to 3, 2, 1 and 0, and the fourth tick starts the login.
            if (msg.what == 119 && isrun) {
                num--;
                if (num <= 0) {
                    isrun = false;
                    if (!AutoLoginActivity.this.jumpaccount) {
                        switchAccountText.setText("正在登录中...");
                        doAutoLogin();
                    }
                } else {
                    switchAccountText.setText("切换账号(" + "剩余" + num + "s)");
                }
            }
        }
    };

    public final void reportLoginStatistics() {
        // Uses the uid stored under "shareprefs_uid", or an empty string if none is stored; the
        // request's result is ignored.
        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
        StatisticsRequest.doStatisticsApi(activity, uid, "0", "login", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int resultCode, Object object) {

            }
        });
    }

    public final void doAutoLogin() {//自动登录
        if (loginType == 0) {
            // Both callbacks hand their work to runOnUiThread, so the view and SDK calls below run
            // on the main thread whichever thread calls back.
            HttpRequest.doLogin(activity, account, password, new HttpLoginCallBack() {
                @Override
                public void onSuccess(final int code, final PlayerInfo playerInfo, final CertificationInfo certificationInfo, final String appId, final String channelId) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PushMsgView.getInstance().dismiss(activity);
                            // Login data is saved before the game is notified and before
                            // reportLoginStatistics reads the uid from shared preferences.
                            SDKManage.saveloginData(activity, 0, playerInfo.getUid(), account, password, playerInfo.getToken(),
                                    playerInfo.getApp_key(), playerInfo.getIdno(), playerInfo.getPhone(), playerInfo.getRealname(), playerInfo.getNew_user(), playerInfo.getVerified(), appId, channelId);
                            TongjiManger.loginTJ(activity, loginType + "", playerInfo.getUid(), true);
                            SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), code, playerInfo, certificationInfo, "自动登录成功");
                            //开启统计接口请求
                            AutoLoginActivity.this.reportLoginStatistics();
                            Intent intent = new Intent(activity.getApplicationContext(), HttpUserService.class);
                            // Started through the application context so the service does not
                            // depend on this activity, which finishes below.
                            activity.getApplicationContext().startService(intent);

                            //判断是否实名认证
                            if (!TextUtils.isEmpty(playerInfo.getIdno()) && !TextUtils.isEmpty(playerInfo.getRealname())) {
                                //检查手机号
                                if (TextUtils.isEmpty(playerInfo.getPhone())) {
                                    SDKManage.doBindphone(activity, new BindingCallBackLister() {
                                        @Override
                                        public void onBindingEventCallBack(BindingEventResultInfo bindingEventResultInfo) {
                                            SDKApi.getInstance().startFloating();
                                        }
                                    });
                                } else {
                                    SDKApi.getInstance().startFloating();
                                }

                            } else {
                                SDKManage.doCertification(activity, playerInfo.getIdno(), playerInfo.getRealname(), new CertificationCallBackLister() {
                                    @Override
                                    public void onCertificationEventCallBack(CertificationEventResultInfo certificationEventResultInfo) {
                                        SDKApi.getInstance().startFloating();
                                    }
                                });
                            }
                            // Finishes right after launching the certification or binding flow; it
                            // does not wait for their callbacks.
                            finish();
                        }
                    });


                }

                @Override
                public void onFailure(int errcode, final String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PushMsgView.getInstance().dismiss(activity);
                            // The game receives LOGIN_FAILURE with empty player and certification
                            // objects plus the message from the login request.
                            SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_FAILURE, new PlayerInfo(), new CertificationInfo(), msg);
                            TongjiManger.loginTJ(activity, loginType + "", "", false);
                        }
                    });

                }
            });

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isrun = false;
        if (runnable != null) {
            timehandler.removeCallbacks(runnable);
        }
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (runnable != null) {
            timehandler.removeCallbacks(runnable);
        }
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends a tick before each one-second sleep. An interrupt only cuts one sleep short,
            // and the loop goes on while isrun is set.
            while (isrun) {
                timehandler.sendEmptyMessage(119);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Entry point for the screen: puts the credentials under the keys onCreate reads, then starts
     * the screen from the given activity.
     */
    public static void autologin(Activity activity, String account, String password) {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("pwd", password);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public final void initAction() {
        switchAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ishowaccount) {
                    // Set before finish, so a tick still queued cannot start an automatic login
                    // after the user has left for the account screen.
                    jumpaccount = true;
                    startActivity(new Intent(AutoLoginActivity.this, LoginAccountActivity.class));
                    finish();
                } else {
                    doAutoLogin();
                }
            }
        });
    }
}
