/*
 * Runs phone-number login: the user asks for an SMS code, waits out a 60-second resend countdown,
 * then sends phone and code to the server. On success it hands the player data to the game and may
 * go on to identity certification or phone binding. The countdown is split between a background
 * thread that posts one tick per second and timerHandler, which decrements countdown and redraws
 * getCodeButton on the main thread; counting and timerThread decide when the ticker stops.
 * onDestroy saves the remaining seconds and a timestamp in shared preferences, and initViews reads
 * them back so a reopened page resumes the countdown.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_code;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.net.NetworkUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Date;

/**
 * Opened through loginphone, which supplies the pageFrom and phone extras that onCreate reads.
 */
public class LoginPhoneActivity extends BaseActivity {

    /**
     * Values for the pageFrom extra; only pageFrom_GAMELogin changes behaviour here, by making
     * initViews prefill the phone field.
     */
    public static String pageFrom_LoginAccount = "from_LoginAccount";
    public static String pageFrom_GAMELogin = "from_gamelogin";


    public Activity hostActivity;
    public String pageFrom = "";//来源页面：等于pageFrom_GAMELogin时，用传入的手机号填写输入框
    /**
     * Phone number from the launching intent, written into phoneEdit only when pageFrom equals
     * pageFrom_GAMELogin.
     */
    public String phone = "";
    public int countdown = 0;//还剩多少秒
    public volatile boolean counting = true;//倒计时线程是否继续运行
    /**
     * The one ticker thread: a newer start or onDestroy makes an older one exit at its next check.
     */
    public volatile Thread timerThread;


    public ImageView backButton;
    public ClearEditText phoneEdit;
    public ClearEditText codeEdit;
    public Button getCodeButton;
    public TextView loginButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_loginphone"));
        Bundle values = getIntent().getExtras();
        // Both extras are read from the bundle that loginphone builds, so the activity expects to
        // be started with that bundle present.
        phone = (String) values.get("phone");
        pageFrom = (String) values.get("pageFrom");
        initViews();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back counts as abandoning login: the game gets LOGIN_CANCEL with empty
            // player and certification objects before the account login page is reopened.
            SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_CANCEL, new PlayerInfo(), new CertificationInfo(), "login cancel");
            Intent intent = new Intent(LoginPhoneActivity.this, LoginAccountActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
        windowScale.landscapeWidthScale = 0.6f;
        windowScale.landscapeHeightScale = 0.5f;
        windowScale.portraitWidthScale = 0.6f;
        windowScale.portraitHeightScale = 0.6f;
    }

    //启动手机登录页面，传入来源页面和手机号
    public static void loginphone(Activity activity, String pageFrom, String phone) {
        // Pass pageFrom_GAMELogin as pageFrom to have the given phone prefilled in the input
        // field.
        Intent intent = new Intent(activity,
                LoginPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageFrom", pageFrom);
        bundle.putString("phone", phone);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing timerThread ends the ticker loop at its next check, because the loop runs only
        // while timerThread is the running thread.
        timerThread = null;
        long currDate = new Date().getTime();
        // Only a running countdown is saved; with countdown at zero the earlier timestamp and
        // count are left as they were. Example: leaving with 42 seconds left stores 42 and the
        // current time in milliseconds.
        if (0 != countdown) {
            SharedPrefs_code.putValue(hostActivity, "shareprefs_mobilelogin_date", currDate);
            SharedPrefs_code.putValue(hostActivity, "shareprefs_mobilelogin_count", countdown);
        }
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    public final void initViews() {
        phoneEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_login_phone_et"));
        // Views are looked up by resource name at runtime, so these names must match the
        // activity_loginphone layout.
        codeEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_code_et"));
        backButton = findViewById(SDKInflaterUtils.getId(this, "back_phonelogin_iv"));



        loginButton = findViewById(SDKInflaterUtils.getId(this, "tv_liji_plogin"));
        getCodeButton = findViewById(SDKInflaterUtils.getId(this, "game_sdk_get_code_btn"));

        //如果是从游戏运行页进入此页面的，会填写进来初值
        if (pageFrom_GAMELogin.equals(pageFrom)) {
            phoneEdit.setText(phone);
        }
        bindClickListeners();

        // Missing keys default to zero, so with no saved timestamp the elapsed time is measured
        // from the epoch and the saved count ends far below zero, which starts no countdown.
        long countdownDate = SharedPrefs_code.getValue(hostActivity, "shareprefs_mobilelogin_date", 0L);
        int countdownOld = SharedPrefs_code.getValue(hostActivity, "shareprefs_mobilelogin_count", 0);
        int elapsedSeconds = 0;
        long currDate = new Date().getTime();
        // Whole seconds since the page saved its countdown; integer division drops the fraction,
        // so 9.8 seconds away counts as 9.
        elapsedSeconds = (int) ((currDate - countdownDate) / 1000L);

        //检查上次获取验证码的时间：如果仍在倒计时中，则启动线程（总时间60秒，除去离开页面的秒数）
        int start = SharedPrefs_code.getValue(hostActivity, "shareprefs_mobilelogin_start", 0);
        // The start flag is set by the get-code click, and only then is a saved count considered.
        // Example: 45 saved and 12 seconds away gives 33, which lies in 1..59, so the ticker
        // restarts from 33 and its first tick shows 32.
        if (start == 1) {
            countdownOld = countdownOld - elapsedSeconds;
            if (countdownOld < 60 && countdownOld > 0) {
                countdown = countdownOld;
                timerThread = new Thread(timerRunnable);
                timerThread.start();
            }
        }





    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // The on-screen back arrow returns to account login without sending LOGIN_CANCEL to the
        // game, unlike the hardware back key in onKeyDown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneActivity.this, LoginAccountActivity.class);
                startActivity(intent);
                finish();
            }
        });


        //获取验证码：验证手机号
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptiness is checked first so the empty field gets its own message before the
                // format check runs.
                if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show(hostActivity, "手机号不能为空");
                    return;
                } else if (!StringUtils.isPhoneNumberValid(phoneEdit.getText().toString())) {
                    ToastUtil.show(hostActivity, "手机号不合法");
                    return;
                }

                if (!NetworkUtil.isNetworkConnected(hostActivity)) {
                } else {
                    //1，发送请求，让对方给发送验证码了
                    //2，开产线程，计算倒计时

                    //1，倒计时设置为60秒
                    //2，开启倒计时线程
                    countdown = 60;
                    // counting must be true again before the new thread starts, because a finished
                    // countdown leaves it false and the loop would exit at once.
                    counting = true;
                    getCodeButton.setEnabled(false);

                    // Marks that a code was requested, which lets initViews resume a saved
                    // countdown on a later visit.
                    SharedPrefs_code.putValue(hostActivity, "shareprefs_mobilelogin_start", 1);

                    // Assigning the new thread to timerThread makes any older ticker exit, since
                    // each loop pass checks that it is still timerThread. The countdown starts
                    // before the request returns, so the button stays locked while the send is
                    // pending.
                    timerThread = new Thread(timerRunnable);
                    timerThread.start();

                    HttpRequest.doSendMsg(hostActivity, HttpRequest.Action_loginphone, phoneEdit.getText().toString(), new HttpCallBack() {
                        @Override
                        public void onEventCallBack(final int resultCode, final Object resultData) {
                            if (resultCode == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            } else {
                                Logs.d(resultCode + ":手机验证码" + resultData);
                                // resultData is cast to String for the toast, so a failed send is
                                // expected to carry a message string.
                                ToastUtil.show(hostActivity, (String) resultData);
                                // A refused send frees the button: the next tick counts down from 1 to zero.
                                countdown = 1;
                            }
                        }
                    });
                }
            }
        });

        //登录：验证手机号码，验证验证码
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read once into finals so the callbacks save exactly the phone
                // that was submitted.
                final String phoneNumber = phoneEdit.getText().toString();
                final String code = codeEdit.getText().toString();
                Boolean isCheckAccountLogin = checkPhoneLogin(phoneNumber, code);
                if (isCheckAccountLogin) {
                    //开始登录：手机登录认证
                    HttpRequest.doPhoneRegisterLogin(hostActivity, phoneNumber, code, new HttpLoginCallBack() {
                        @Override
                        public void onSuccess(final int resultCode, final PlayerInfo playInfo, final CertificationInfo certificationInfo, final String appId, final String channelId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    //1，登录后：保存用户登录数据：用户名密码手机号
                                    String pw="";
                                    // An empty or missing password is stored as the empty string.
                                    if(!TextUtils.isEmpty(playInfo.getPassword())){
                                        pw = playInfo.getPassword();
                                    }
                                    SDKManage.saveloginData(hostActivity, 1, playInfo.getUid(), phoneNumber, pw, playInfo.getToken(), playInfo.getApp_key(), playInfo.getIdno(), playInfo.getPhone(), playInfo.getRealname(),playInfo.getNew_user(),playInfo.getVerified(), appId, channelId);
                                    // A new_user value of "1" is reported as a registration; any
                                    // other value is reported as a login.
                                    if ("1".equals(playInfo.getNew_user())) {
                                        TongjiManger.regTJ(hostActivity,String.valueOf(1) , playInfo.getUid(), true);
                                    } else {
                                        TongjiManger
                                                .loginTJ(hostActivity, String.valueOf(1), playInfo.getUid(), true);
                                    }
                                    //把大数据返回给游戏：游戏方可以保存
                                    //调用游戏的回调
                                    SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), resultCode, playInfo, certificationInfo, "手机号登录成功");
                                    //上传登录日志
                                    sendStatistics("0");
                                    // The user service is started on the application context, so
                                    // it is not tied to this activity. Afterwards one follow-up is
                                    // chosen: certification when idno or realname is empty, else
                                    // phone binding when phone is empty, else none. Each path
                                    // starts the floating button, and finish runs right after
                                    // these calls begin, without waiting for their callbacks.
                                    Intent intent = new Intent(hostActivity.getApplicationContext(), HttpUserService.class);
                                    hostActivity.getApplicationContext().startService(intent);
                                    //如果实名制信息为空：进行实名认证
                                    //如果手机号为空：绑定手机
                                    if (TextUtils.isEmpty(playInfo.getIdno()) || TextUtils.isEmpty(playInfo.getRealname())) {
                                        //实名制认证
                                        SDKManage.doCertification(hostActivity,playInfo.getIdno(),playInfo.getRealname(), new CertificationCallBackLister() {
                                            @Override
                                            public void onCertificationEventCallBack(CertificationEventResultInfo eventResultInfo) {
                                                //启动浮标
                                                SDKApi.getInstance().startFloating();
                                            }
                                        });
                                    } else {
                                        //如果存在手机号码啊
                                        if (!TextUtils.isEmpty(playInfo.getPhone())) {
                                            //启动浮标
                                            SDKApi.getInstance().startFloating();
                                        } else {
                                            //绑定手机号码
                                            SDKManage.doBindphone(hostActivity,new BindingCallBackLister(){
                                                @Override
                                                public void onBindingEventCallBack(BindingEventResultInfo eventResultInfo) {
                                                    //启动浮标
                                                    SDKApi.getInstance().startFloating();
                                                }
                                            });
                                        }
                                    }
                                    //直接结束当前页面--Activity
                                    finish();

                                }
                            });
                        }

                        @Override
                        public void onFailure(final int errorCode, final String errorMsg) {
                            // Failure dismisses the progress view, reports LOGIN_FAILURE with the
                            // server message to the game, and records a failed registration
                            // statistic with an empty uid.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    //取消登录进度条
                                    PushMsgView.getInstance().dismiss(hostActivity);
                                    //如果登录失败，通知项目方登录失败：失败原因用errormsg

                                    SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(), EventTypeCode.LOGIN_FAILURE, new PlayerInfo(), new CertificationInfo(), errorMsg);

                                    //发送给统计后台数据
                                    TongjiManger.regTJ(hostActivity,String.valueOf(1) , "", false);
                                }
                            });


                        }
                    });

                }
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty and the phone passes the format check; each
     * rejection shows one toast and returns false. The format check reads phoneEdit, whose text
     * the login click passes in as phoneNumber.
     */
    public Boolean checkPhoneLogin(String phoneNumber,String code){
        if(StringUtils.isEmpty(phoneNumber)){
            ToastUtil.show(hostActivity, "手机号不能为空");
            //弹出toast提示：不能位空
        }
        else if(StringUtils.isEmpty(code)){
            ToastUtil.show(hostActivity, "验证码不能为空");
            //	弹出toast提示：验证码为空
        }
        else{
            boolean checkedFlag = StringUtils.isPhoneNumberValid(phoneEdit
                    .getText().toString());
            if (!checkedFlag) {
                ToastUtil.show(hostActivity, "手机号不合法");
                return false;
            }
            return  true;
        }
        return false;
    }


    /**
     * timer thread
     */
    public Handler timerHandler = new Handler() {
        // Created with the no-argument constructor while the activity is built, so it is bound to
        // the main thread's looper and may change views. Each message with what == 2 stands for
        // one second.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The decrement happens before display, so a countdown set to 60 first shows 59; at
            // zero or below the button is enabled again as a retry button.
            if (msg.what == 2) {
                countdown--;
                // counting is cleared only here, and only while getCodeButton is non-null; the
                // loop also stops once timerThread is another thread or null.
                if (countdown <= 0) {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("重新获取");
                        // Drawables are looked up by name, so game_sdk_bt_blue and
                        // edit_view_bg_red must exist as drawable resources.
                        getCodeButton.setBackground(hostActivity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(hostActivity, "game_sdk_bt_blue")));
                        counting = false;
                    }
                } else {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText(countdown + "秒后重新发送");
                        getCodeButton.setBackground(hostActivity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(hostActivity, "edit_view_bg_red")));
                    }

                }
            }
        }
    };

    /**
     * The same Runnable backs every ticker thread. Each thread sends a tick and then sleeps one
     * second, so the first tick arrives at once.
     */
    public Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs off the main thread and only posts ticks. All button changes happen in
            // timerHandler.
            while (counting && timerThread == Thread.currentThread()) {
                timerHandler.sendEmptyMessage(2);
                try {
                    // An interrupt only cuts the current sleep short; the loop conditions still
                    // decide whether the thread ends.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };


    /**
     * 统计发送
     */
    public final void sendStatistics(String signId) {

        //上传登录统计
        final String uid = SharedPrefs.getValue(hostActivity, "shareprefs_uid", "");
        // The upload result is ignored; uid comes from the shareprefs_uid preference and is empty
        // when that key is absent.
        StatisticsRequest.doStatisticsApi(hostActivity, uid, signId, "login", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object result) {
            }
        });
    }
}
