/*
 * Runs the SDK's registration screen, with an account mode whose name and password come prefilled
 * with random values and a phone mode that needs an SMS code. The enter-game button checks the
 * active mode's input, then either registers the account and logs in with the same credentials, or
 * does a single phone register-or-login request. Each success path saves the login data, reports
 * the result to the game activity through SDKManage, sends statistics, starts HttpUserService and
 * then finishes. The SMS button's cooldown is counted by a background thread that posts one
 * message a second to a main-thread handler, and the seconds left are saved to prefs so a later
 * instance can resume them.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.manage.SDKManage;
import com.privalio.mbsdk.module_account.net.HttpLoginCallBack;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.service.HttpUserService;
import com.privalio.mbsdk.module_account.statistics.StatisticsRequest;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.PhotoUtils;
import com.privalio.mbsdk.utils.utils_base.utils.Random;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_code;
import com.privalio.mbsdk.utils.utils_base.utils.SoundPoolutils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.net.NetworkUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    public Activity activity;
    public ImageView backBtn;
    public CheckBox agreeCheckBox;
    public TextView enterGameBtn, goLoginBtn, accountTab, phoneTab;
    public LinearLayout accountLayout, phoneLayout;
    public ClearEditText phoneEt, codeEt, accountEt, pwdEt; //手机注册框  验证码、账号注册框  账号、密码
    public Button getCodeBtn;

    public int registerType = 0; //1账号注册 2手机注册

    public static String pageFrom_game = "from_game";
    public static String pageFrom_LoginAccount = "from_loginaccount";
    public String pageFrom = "";
    public int countdown = 0; //验证码按钮 显示倒计时的 具体时间
    public volatile boolean countdownRunning = true;//当倒计时thread停止时，这个参数的值为false
    /**
     * The one ticker thread: a newer start or onDestroy makes an older one exit at its next check.
     */
    public volatile Thread countdownThread;
    public LinearLayout rootLayout;

    /**
     * BaseActivity hook that sets how much of the screen this window takes; each value is a
     * fraction of the screen's width or height for that orientation.
     */
    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
        windowScale.landscapeWidthScale = 0.6f;//横屏 windowManager占用屏幕的宽度
        windowScale.landscapeHeightScale = 0.75f;//横屏 windowManager占用屏幕的高度
        windowScale.portraitWidthScale = 0.6f;//竖屏 windowManager占用屏幕的宽度
        windowScale.portraitHeightScale = 0.6f;//竖屏 windowManager占用屏幕的高度
    }

    /**
     * Puts the caller's tag into the extras under "pageFrom". onCreate calls get on getExtras()
     * without a null check, so this screen must be started with extras, as this method does.
     */
    public static void register(Activity activity, String pageFrom) {
        Intent i = new Intent(activity, RegisterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("pageFrom", pageFrom);
        i.putExtras(bundle);

        activity.startActivity(i);
    }

    /**
     * 页面创建方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity field is set before initViews, because initViews and every listener use it
        // as their Context.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_register"));
        // Only pageFrom_game is tested later, in initViews; any other value, including
        // pageFrom_LoginAccount, keeps the default back button and go-login text.
        pageFrom = (String) getIntent().getExtras().get("pageFrom");
        initViews();
        SoundPoolutils.getInstance().init(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the running ticker's loop test fail, so that thread exits
        // within about one second.
        countdownThread = null;
        Date date = new Date();
        long now = date.getTime();

        // Saves the send time and the seconds left only while a cooldown is active. initViews
        // subtracts the seconds elapsed since that time to resume the countdown.
        if (countdown != 0) {
            SharedPrefs_code.putValue(activity, "shareprefs_mobilereg_date",
                    now);//记录每次发送短信的时间
            SharedPrefs_code.putValue(activity, "shareprefs_mobilereg_count",
                    countdown);//记录每次发送短信后，剩余的等待接收时间
        }

        if (null != countdownRunnable) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this screen as a cancelled login: it sends LOGIN_CANCEL with empty player and
        // certification objects, opens the login screen and returns true so the key is consumed.
        // The back and go-login buttons open the same screen but send no callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //call back
            SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_CANCEL, new PlayerInfo(), new CertificationInfo(), "login cancel");
            startActivity(new Intent(activity, LoginAccountActivity.class));
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != countdownRunnable) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * 初始化界面
     */

    public final void initViews() {
        // View ids are resolved by resource name at run time through SDKInflaterUtils, so every
        // name here must exist in the layout loaded in onCreate.
        backBtn = findViewById(SDKInflaterUtils.getId(this, "back_btn1"));
        agreeCheckBox = findViewById(SDKInflaterUtils.getId(this, "game_sdk_reg_agree_btn"));
        enterGameBtn = findViewById(SDKInflaterUtils.getId(this, "game_sdk_enter_game_btn"));
        goLoginBtn = findViewById(SDKInflaterUtils.getId(this, "game_sdk_go_login_btn"));
        accountTab = findViewById(SDKInflaterUtils.getId(this, "tv_reg_account"));
        phoneTab = findViewById(SDKInflaterUtils.getId(this, "tv_reg_phone"));
        accountLayout = findViewById(SDKInflaterUtils.getId(this, "ll_register_type_center"));
        phoneLayout = findViewById(SDKInflaterUtils.getId(this, "ll_register_type_center2"));
        phoneEt = findViewById(SDKInflaterUtils.getId(this, "game_sdk_register_phone_et"));   //输入的手机号
        codeEt = findViewById(SDKInflaterUtils.getId(this, "game_sdk_pcode_et"));    //验证码
        accountEt = findViewById(SDKInflaterUtils.getId(this, "game_sdk_register_account_et"));
        pwdEt = findViewById(SDKInflaterUtils.getId(this, "game_sdk_register_pwd_et"));
        getCodeBtn = findViewById(SDKInflaterUtils.getId(this, "game_sdk_get_pcode_tv"));  //发送验证码按钮
        rootLayout = findViewById(SDKInflaterUtils.getId(this, "ll_register_all"));  //注册页的父布局

        // Account mode is shown first, so both of its fields are filled with random values that
        // the user can keep or edit.
        accountEt.setText(Random.getRandomUser());
        pwdEt.setText(Random.getRandom());

        // The agreement box starts checked; both check methods refuse to go on while it is
        // unchecked.
        agreeCheckBox.setChecked(true);

        //默认注册类型为账号注册
        accountTab.setTextColor(getResources().getColor(SDKInflaterUtils.getColorId(this, "game_sdk_blue")));
        accountLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);

        bindListeners();//注册监听
        // When opened from the game, the back button is hidden but still takes up layout space
        // (INVISIBLE, not GONE), and the go-login button is relabelled.
        if (pageFrom_game.equals(pageFrom)) {
            backBtn.setVisibility(View.INVISIBLE);
            goLoginBtn.setText("登录");
        }

        //判断如果在有效时间内重新进入注册页，根据领取时间填写等待时间
        long lastSendTime = SharedPrefs_code.getValue(activity, "shareprefs_mobilereg_date", 0L);//上次获取短信验证码时间
        int lastCount = SharedPrefs_code.getValue(activity, "shareprefs_mobilereg_count", 0);//上次还剩余时间（秒）
        Date date = new Date();
        long now = date.getTime();//当前时间

        // Example: the last instance was destroyed with 45 seconds left and this one opens 15
        // seconds later, so elapsed is 15 and remaining is 30. If nothing was ever saved,
        // lastSendTime is 0, so elapsed is the seconds since the epoch and remaining is negative.
        int elapsedSeconds = (int) ((now - lastSendTime) / 1000);
        int sendStarted = SharedPrefs_code.getValue(activity, "shareprefs_mobilereg_start", 0);
        // The start flag is written as 1 by the send-code button and is never reset here. Only a
        // remaining value from 1 to 59 resumes; 60 or more, or 0 or less, leaves the button ready.
        if (1 == sendStarted) {//点击了发送的状态
            int remaining = lastCount - elapsedSeconds;//还剩余时间
            if (remaining < 60 && remaining > 0) {
                //当再次进入发送页面，开启时间秒杀
                countdown = remaining;
                // The button is not disabled here; the ticker's first message is posted at once,
                // and the handler decrements to 29 in the example and disables the button.
                countdownThread = new Thread(countdownRunnable);
                countdownThread.start();
            }
        }
    }

    /**
     * Checks in order: agreement, empty account, empty password, then both formats. The first
     * failure shows its toast and returns false. Example: "abc12" (5 characters) passes the
     * account rule, while "ab_12" fails because the underscore is not a letter or digit.
     */
    public Boolean checkLogin(String accountStr, String pwdStr) {
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(activity, SDKInflaterUtils.getStringId(activity, "login_register_check_toast"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmpty(accountStr)) {
            ToastUtil.show(activity, "账号不能为空");
        } else if (StringUtils.isEmpty(pwdStr)) {
            ToastUtil.show(activity, "密码不能为空");
        } else {
            // The anchors ^ and $ together with matches() require the whole string to fit: 5 to 15
            // ASCII letters or digits for the account and 6 to 12 for the password.
            Pattern ACCOUNT_PATTERN = Pattern.compile("^[a-zA-Z0-9]{5,15}$"); //验证账号
            Pattern PASSWORD_PATTERN = Pattern.compile("^[a-zA-Z0-9]{6,12}$"); //验证密码,6到12个字符
            Matcher accountMatcher = ACCOUNT_PATTERN.matcher(accountStr);
            Matcher pwdMatcher = PASSWORD_PATTERN.matcher(pwdStr);

            boolean accountFlag = accountMatcher.matches();
            boolean pwdFlag = pwdMatcher.matches();
            if (!accountFlag) {
                ToastUtil.show(activity, "账号格式错误,请输入5-15位数字或英文字母");
            } else if (!pwdFlag) {
                ToastUtil.show(activity, "密码请输入6-12位数字或英文字母");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same order as checkLogin, but leaves the code's format to the server and checks
     * only that it is present.
     */
    public Boolean checkPhoneLogin(String phoneNumber, String codeStr) {
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(activity, SDKInflaterUtils.getStringId(activity, "login_register_check_toast"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringUtils.isEmpty(phoneNumber))
            ToastUtil.show(activity, "手机号不能为空");
        else if (StringUtils.isEmpty(codeStr))
            ToastUtil.show(activity, "验证码不能为空");
        else {
            // The phone number is read again from phoneEt rather than from the parameter; the only
            // caller passes that same field's text, so both hold the same value.
            if (StringUtils.isPhoneNumberValid(phoneEt.getText().toString()))
                return true;
            else {
                ToastUtil.show(activity, "手机号不合法");
                return false;
            }
        }
        return false;
    }

    public final void bindListeners() {

        // Both buttons return to the login screen and close this one, with no cancel callback (see
        // onKeyDown).
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, LoginAccountActivity.class));
                finish();
            }
        });

        goLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, LoginAccountActivity.class));
                finish();
            }
        });

        //注册类型为账号注册
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountTab.setTextColor(activity.getResources().getColor(SDKInflaterUtils.getColorId(activity, "game_sdk_blue")));
                phoneTab.setTextColor(activity.getResources().getColor(SDKInflaterUtils.getColorId(activity, "game_sdk_color_black")));
                accountLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                // registerType starts at 0, but the enter-game listener sends every value other
                // than 2 down the account path, so 0 and 1 behave the same.
                registerType = 1;
                accountEt.setText(Random.getRandomUser());
                pwdEt.setText(Random.getRandom());
            }
        });

        //注册类型为发送验证码
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtil.show(activity, "手机号不能为空");
                } else if (!StringUtils.isPhoneNumberValid(phoneEt.getText().toString())) {
                    ToastUtil.show(activity, "手机号不合法");
                } else {
                    // With no network connection the tap does nothing, with no toast and no
                    // countdown.
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        // Sets up the cooldown before the request is sent. Starting a new thread
                        // and storing it in countdownThread makes any older ticker exit, so only
                        // one thread posts ticks at a time.
                        countdown = 60;
                        countdownRunning = true;
                        getCodeBtn.setEnabled(false);
                        // This flag lets a later instance know that a code was requested; see the
                        // resume logic in initViews.
                        SharedPrefs_code.putValue(activity, "shareprefs_mobilereg_start", 1);//是否点击了倒计时按钮
                        countdownThread = new Thread(countdownRunnable);
                        countdownThread.start();//开始发送短信秒表

                        //发送验证码请求
                        HttpRequest.doSendMsg(activity, HttpRequest.Action_loginphone, phoneEt.getText().toString(), new HttpCallBack() {
                            @Override
                            public void onEventCallBack(int backCode, Object result) {
                                // A 200 response changes nothing; the cooldown started above
                                // simply keeps running.
                                if (backCode == 200) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    Logs.d("" + backCode + ":注册" + result);
                                    ToastUtil.show(activity, (String) result);
                                    // A refused send frees the button: the next tick counts down from 1 to zero.
                                    countdown = 1;
                                }
                            }
                        });
                    }
                }
            }
        });

        //注册类型为手机注册
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountTab.setTextColor(activity.getResources().getColor(SDKInflaterUtils.getColorId(activity, "game_sdk_color_black")));
                phoneTab.setTextColor(activity.getResources().getColor(SDKInflaterUtils.getColorId(activity, "game_sdk_blue")));
                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                // Phone mode fills in no fields, so the phone number and code must be typed in.
                registerType = 2;
            }
        });

        //点击立即开玩按钮
        enterGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //手机注册
                if (2 == registerType) {
                    final String phoneNumber = phoneEt.getText().toString();
                    final String code = codeEt.getText().toString();
                    Boolean checkResult = checkPhoneLogin(phoneNumber, code);
                    if (checkResult) {
                        HttpRequest.doPhoneRegisterLogin(activity, phoneNumber, code, new HttpLoginCallBack() {
                            @Override
                            public void onSuccess(final int backCode, final PlayerInfo playerInfo, final CertificationInfo certificationInfo, final String appId, final String channelId) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A missing password from the server is stored as an empty
                                        // string. The phone number is saved as the account name,
                                        // and the type argument is 1, where the account path
                                        // passes 0.
                                        String password = "";
                                        if (!TextUtils.isEmpty(playerInfo.getPassword())) {
                                            password = playerInfo.getPassword();
                                        }

                                        //保存用户登录账户信息
                                        SDKManage.saveloginData(activity, 1, playerInfo.getUid(), phoneNumber, password, playerInfo.getToken(), playerInfo.getApp_key(), playerInfo.getIdno(), playerInfo.getPhone(), playerInfo.getRealname(), playerInfo.getNew_user(), playerInfo.getVerified(), appId, channelId);

                                        if ("1".equals(playerInfo.getNew_user())) {
                                            //手机号注册统计
                                            TongjiManger.regTJ(activity, String.valueOf(1), playerInfo.getUid(), true);
                                        } else {
                                            //手机号登录统计
                                            TongjiManger.loginTJ(activity, String.valueOf(1), playerInfo.getUid(), true);
                                        }

                                        //开回调
                                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), backCode, playerInfo, certificationInfo, "手机号注册登录成功");

                                        //1注册成功打点
                                        reportStatistics(playerInfo.getNew_user());

                                        //开漂浮窗口
                                        Intent intent = new Intent(activity.getApplicationContext(), HttpUserService.class);
                                        activity.getApplicationContext().startService(intent);
                                        //打开用户认证
                                        SDKManage.doCertification(activity, playerInfo.getIdno(), playerInfo.getRealname(), new CertificationCallBackLister() {
                                            @Override
                                            public void onCertificationEventCallBack(CertificationEventResultInfo certificationEventResultInfo) {
                                                //认证成功回调
                                                SDKApi.getInstance().startFloating();
                                            }
                                        });
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int backCode, final String message) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failure closes any PushMsgView popup, reports
                                        // LOGIN_FAILURE with the server message and records a
                                        // failed phone registration.
                                        PushMsgView.getInstance().dismiss(activity);

                                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_FAILURE, new PlayerInfo(), new CertificationInfo(), message);

                                        //手机号注册统计
                                        TongjiManger.regTJ(activity, String.valueOf(1), "", false);
                                    }
                                });
                            }
                        });
                    }
                }

                //账号注册
                else {
                    final String accountStr = accountEt.getText().toString();
                    final String pwdStr = pwdEt.getText().toString();
                    Boolean checkResult = checkLogin(accountStr, pwdStr);
                    if (checkResult) {
                        HttpRequest.doRegister(activity, accountStr, pwdStr, new HttpCallBack() {
                            @Override
                            public void onEventCallBack(int code, Object resultObj) {
                                // Only a 200 response goes on to login; any other code is logged
                                // and the user sees nothing.
                                if (code == 200) {
                                    login(view, accountStr, pwdStr);
                                } else {
                                    Logs.d("" + code + ":注册" + resultObj);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that runs this field initializer,
     * the activity's main thread. Because of that, the ticker thread can change the button only by
     * sending messages.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 3 is the only one handled; the ticker sends it once a second, and each
            // message takes one second off countdown.
            if (msg.what == 3) {
                countdown--;//发送验证码的等待时间
                // At zero or below, the button is re-enabled, relabelled and turned blue, and
                // countdownRunning is cleared so the ticker loop ends. Example: after a refused
                // send sets countdown to 1, the next tick brings it to 0 and lands here.
                if (countdown <= 0) {
                    if (getCodeBtn != null) {
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setText("重新获取");//倒计时结束
                        getCodeBtn.setBackground(getResources().getDrawable(SDKInflaterUtils.getDrawableId(RegisterActivity.this, "game_sdk_bt_blue")));

                        countdownRunning = false;
                    }
                } else {
                    // Every tick with time left disables the button again and shows the seconds
                    // left on a red background.
                    if (getCodeBtn != null) {
                        getCodeBtn.setEnabled(false);
                        getCodeBtn.setText(countdown + "秒后重新发送");//倒计时中
                        getCodeBtn.setBackground(getResources().getDrawable(SDKInflaterUtils.getDrawableId(RegisterActivity.this, "edit_view_bg_red")));

                    }
                }
            }
        }
    };

    //“重新获取”验证码状态倒计时
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop runs only while the countdown is active and this thread is still the stored
            // one, so setting countdownThread to another thread or to null stops it. The tick is
            // sent before sleeping, so the first decrement happens at once.
            while (countdownRunning && countdownThread == Thread.currentThread()) {
                countdownHandler.sendEmptyMessage(3);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Called only after a successful account registration, with the credentials just registered.
     * It logs in and, on success, finishes the flow from this screen.
     */
    public final void login(final View v, final String account, final String password) {
        HttpRequest.doLogin(activity, account, password, new HttpLoginCallBack() {
            @Override
            public void onSuccess(final int backCode, final PlayerInfo playerInfo, final CertificationInfo certificationInfo, final String appId, final String channelId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PushMsgView.getInstance().dismiss(activity);

                        //保存用户登录账户信息
                        SDKManage.saveloginData(activity, 0, playerInfo.getUid(), account, password, playerInfo.getToken(), playerInfo.getApp_key(), playerInfo.getIdno(),
                                playerInfo.getPhone(), playerInfo.getRealname(), playerInfo.getNew_user(), playerInfo.getVerified(), appId, channelId);

                        //账号注册统计
                        TongjiManger.regTJ(activity, String.valueOf(0), playerInfo.getUid(), true);

                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), backCode, playerInfo, certificationInfo, "注册登录成功");

                        //1注册成功打点
                        reportStatistics("1");

                        //开漂浮窗口
                        Intent intent = new Intent(activity.getApplicationContext(), HttpUserService.class);
                        activity.getApplicationContext().startService(intent);

                        //获取屏幕像素值
                        getPhotoFilePath(activity, rootLayout);

                        //播放截屏通知声音
                        SoundPoolutils.getInstance().play();

                        //开截屏页面
                        JiepinActivity.jiepin(activity, JiepinActivity.pageFrom_REG, playerInfo.getIdno(), playerInfo.getRealname());
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(final int backCode, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PushMsgView.getInstance().dismiss(activity);

                        // Same failure reporting as the phone path, but recorded as a failed
                        // account registration (type 0).
                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_FAILURE, new PlayerInfo(), new CertificationInfo(), message);

                        //账号注册统计
                        TongjiManger.regTJ(activity, String.valueOf(0), "", false);
                    }
                });
            }
        });
    }
    
    //用户登录后，进行统计打点
    public final void reportStatistics(String statisticsType) {
        // Reads the uid stored under "shareprefs_uid", or an empty string if none is stored. Both
        // callers run after saveloginData. The request's result is ignored.
        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");

        StatisticsRequest.doStatisticsApi(activity, uid, statisticsType, "login", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object resultObj) {

            }
        });
    }

    /**
     * Thin wrapper that hands the context and view straight to PhotoUtils; login calls it with the
     * root layout.
     */
    public final void getPhotoFilePath(Context context, View view) {
        PhotoUtils.getInstance().getFilePath(context, view);
    }
}
