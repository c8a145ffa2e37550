/*
 * Shows a phone-binding screen: the user enters a number, requests an SMS code, then submits
 * number and code to bind them, with the result reported through a static callback. A caller
 * starts it through bindphone, which stores the callback and puts the entry point in the
 * "pageFrom" extra; onCreate reads that extra and initViews wires the fields. Pressing the code
 * button starts a 60-second countdown: a background thread posts one message per second to the
 * main-thread handler, which redraws the button. onDestroy saves the remaining seconds and a
 * timestamp so the next initViews can resume the countdown.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.bean.BAccountBean;
import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_code;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.net.NetworkUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Date;
import java.util.List;

public class BindPhoneActivity extends BaseActivity implements BindingCallBackLister {
    public Activity activity;
    //传递回调
    public static BindingCallBackLister bindingCallback;

    /**
     * Entry-point tags compared with pageFrom; only the account-center and game-bind values change
     * behaviour here, so any other value, the login one included, takes the default cancel path
     * and gets no success or failure callback.
     */
    public static String pageFrom_AccountCenter = "from_accountcenter";
    public static String pageFrom_GAMEBIND = "from_gamebind";
    public static String pageFrom_Login = "from_login";

    public String pageFrom = "";
    public TextView closeView, submitView;
    public ClearEditText phoneInput, codeInput;
    public Button codeButton;

    /**
     * Seconds left before the code button re-enables; onDestroy saves it only when it is not 0.
     */
    public int countdown = 0;
    /**
     * Cleared when the countdown ends or the send fails, which ends the ticker loop; written on
     * the main thread and read by the ticker, hence volatile.
     */
    public volatile boolean running = true;
    /**
     * The one ticker thread: a newer start or onDestroy makes an older one exit at its next check.
     */
    public volatile Thread timerThread;
    // 每收到一次 what == 8 的消息，倒计时减一秒并刷新按钮
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                countdown--;
                // At zero the button returns to its blue sendable state and running is cleared so
                // the ticker stops. Example: a click sets 60, the first message shows 59, and the
                // sixtieth message reaches 0.
                if (countdown <= 0) {
                    if (codeButton != null) {
                        codeButton.setEnabled(true);
                        codeButton.setText("发送验证码");
                        codeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity,"game_sdk_bt_blue")));
                        running = false;
                    }
                } else {
                    if (codeButton != null) {
                        codeButton.setEnabled(false);
                        codeButton.setText(countdown + "秒后重新发送");
                        codeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity,"edit_view_bg_red")));
                    }
                }
            }
        }

    };

    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The message goes out before the sleep, so the display changes at once; the loop ends
            // within about a second of running being cleared or the thread being replaced.
            while (running && timerThread == Thread.currentThread()) {
                handler.sendEmptyMessage(8);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     *   将绑定事件的结果回调给调用方
     */
    public void CallBackToProject(int statusCode, BAccountBean accountBean, String message,int eventType) {
        // Packs the event into a BindingEventResultInfo; if no callback is registered the result
        // is dropped.
        BindingEventResultInfo resultInfo = new BindingEventResultInfo();
        resultInfo.setEventType(eventType);
        resultInfo.setStatusCode(statusCode);
        resultInfo.setAccountBean(accountBean);
        resultInfo.setMessage(message);
        if (bindingCallback != null) {
            bindingCallback.onBindingEventCallBack(resultInfo);
        }
    }


    /**
     * @param pageFrom 表明界面的来源账号中心，还是游戏绑定
     * @param bindingCallBack 调用方提供的回调
     */
    public static void bindphone(Activity context,String pageFrom, BindingCallBackLister bindingCallBack) {
        // Stored statically before the start because the new activity instance reads it later; the
        // page source travels in the intent extras read by onCreate.
        bindingCallback = bindingCallBack;
        Intent intent = new Intent(context, BindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageFrom", pageFrom);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final void initViews() {
        phoneInput = findViewById(SDKInflaterUtils.getId(this,"game_sdk_bindphone_phoneet"));
        codeInput = findViewById(SDKInflaterUtils.getId(this,"game_sdk_bindphone_code_et"));
        closeView = findViewById(SDKInflaterUtils.getId(this,"close_bindphone__tv"));
        submitView = findViewById(SDKInflaterUtils.getId(this,"tv_bindphone_submit"));
        codeButton = findViewById(SDKInflaterUtils.getId(this,"game_sdk_bindphone_getcode_btn"));
        // Listeners are attached before the countdown restore, so the buttons work even when no
        // timer resumes.
        initListeners();
        long savedTime = SharedPrefs_code.getValue(activity, "shareprefs_mobilechangepwd_date", 0L);
        int pre_second = SharedPrefs_code.getValue(activity, "shareprefs_mobilechangepwd_count", 0);
        // Whole seconds since onDestroy last saved the countdown.
        int used_second = (int) ((new Date().getTime() - savedTime) / 1000);
        int pre_second_start = SharedPrefs_code.getValue(activity, "shareprefs_mobilechangepwd_start", 0);
        // The flag is set to 1 whenever a code is requested. Example: 45 seconds saved and 20
        // elapsed gives 25, so the countdown resumes at 25; a result of 0 or less, or 60 and up,
        // leaves the button idle.
        if (pre_second_start == 1) {
            int currentcount = pre_second - used_second;
            if (currentcount < 60 && currentcount > 0) {
                countdown = currentcount;
                timerThread = new Thread(timerTask);
                timerThread.start();
            }

        }
    }

    public final void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From the account center the user is sent back there with no callback; every
                // other entry reports a cancel to the caller.
                if(pageFrom_AccountCenter.equals(pageFrom)){
                    startActivity(new Intent(BindPhoneActivity.this, AccountCenterActivity.class));
                }else {
                    CallBackToProject(EventTypeCode.BINDING_PHONE_CANCEL, new BAccountBean(), "bind phone cancel",TypeConfig.BINDING);
                }
                finish();
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks empty, then format, and only with a network connection starts the
                // countdown and sends the request; with no network nothing happens and no message
                // is shown.
                if(StringUtils.isEmpty(phoneInput.getText().toString())){
                    ToastUtil.show(activity,"手机号不能为空");
                }else {
                    if(StringUtils.isPhoneNumberValid(phoneInput.getText().toString())){
                        if (NetworkUtil.isNetworkConnected(activity)) {
                            countdown = 60;
                            // running must be set again because a finished or failed earlier
                            // countdown cleared it.
                            running = true;
                            codeButton.setEnabled(false);
                            SharedPrefs_code.putValue(activity, "shareprefs_mobilechangepwd_start", 1);
                            timerThread = new Thread(timerTask);
                            timerThread.start();
                            HttpRequest.doSendMsg(activity, HttpRequest.Action_bindphone, phoneInput.getText().toString(), new HttpCallBack() {
                                @Override
                                public void onEventCallBack(final int statusCode, final Object message) {
                                    // Button and toast changes are run on the UI thread through
                                    // runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (statusCode == 200) {
                                                ToastUtil.show(activity,"获取验证码成功");
                                            } else {
                                                // A failed send restores the button, stops the
                                                // ticker and zeroes countdown so onDestroy saves
                                                // nothing; the server's message is shown as the
                                                // toast.
                                                codeButton.setEnabled(true);
                                                codeButton.setText("重新获取");
                                                codeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity,"game_sdk_bt_blue")));
                                                running = false;
                                                countdown = 0;
                                                ToastUtil.show(activity, (String) message);
                                            }

                                        }

                                    });

                                }
                            });
                        }
                    }else {
                        ToastUtil.show(activity,"手机号不合法");
                    }
                }


            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String phone = phoneInput.getText().toString();
                    String code = codeInput.getText().toString();
                    // Nothing is sent unless checkPhoneLogin passes; phone is final because the
                    // success runnable stores it.
                    if(checkPhoneLogin(phone,code)){
                        HttpRequest.doBindPhone(activity, phone, code, new HttpCallBack() {

                            @Override
                            public void onEventCallBack(final int statusCode, final Object message) {
                                if (statusCode == 200) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, "绑定手机成功");
                                            // The bound number is kept in preferences under
                                            // "shareprefs_phone". Only the game-bind entry gets
                                            // the 5001 callback, with the logged-in account and
                                            // its saved password; other entries just close.
                                            SharedPrefs.putValue(activity,"shareprefs_phone", phone);
                                            if (pageFrom_GAMEBIND.equals(pageFrom)) {
                                                BAccountBean accountBean = new BAccountBean();
                                                accountBean.uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                                                accountBean.account = SharedPrefs.getValue(activity, "shareprefs_account", "");
                                                List<UserToken> userTokens = UserDataCache.getUserTokenList();
                                                // A null cache is skipped; if several tokens match
                                                // the account the last one's password is used, and
                                                // with none the bean's password is left unset.
                                                for (int i = 0; userTokens != null && i < userTokens.size(); i++) {
                                                    if (accountBean.account.equals(userTokens.get(i).getAccount())) {
                                                        accountBean.password = userTokens.get(i).getPwd();
                                                    }
                                                }
                                                CallBackToProject(EventTypeCode.BINDING_PHONE_SUCCESS, accountBean, "绑定手机成功",TypeConfig.BINDING);
                                            }
                                            finish();
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, "绑定手机失败,验证码错误" );
                                            // Only the game-bind entry hears about a failure; the
                                            // activity stays open so the user can retry.
                                            if (pageFrom_GAMEBIND.equals(pageFrom)) {
                                                CallBackToProject(EventTypeCode.BINDING_PHONE_FAILURE, new BAccountBean(), "bind phone fail", TypeConfig.BINDING);
                                            }
                                            Logs.d(statusCode + ":绑定手机" + message);
                                        }
                                    });

                                }

                            }
                        });
                    }
                }
            });
    }



    /*校验手机号和验证码*/
    public  Boolean  checkPhoneLogin(String phone,String code){
        // Checks run in the order phone empty, code empty, phone format, showing the first failure
        // as a toast; the format check reads the phone field's current text, not the phone
        // argument.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "手机号不能为空");
            return false;
        } else {
            if(StringUtils.isEmpty(code)){
                ToastUtil.show(activity, "验证码不能为空");
                return false;
            }else {
                if (StringUtils.isPhoneNumberValid(phoneInput.getText().toString())) {
                    return true;
                }else {
                    ToastUtil.show(activity, "手机号不合法");
                    return false;
                }
            }
        }
    }








    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this,"activity_bindphone"));
        // Reads the entry-point tag that bindphone put in the extras.
        pageFrom = (String)getIntent().getExtras().get("pageFrom");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing timerThread makes the ticker loop exit; the time and remaining seconds are then
        // saved for initViews to resume from.
        timerThread = null;
        long time = new Date().getTime();
        if (countdown != 0) {
            SharedPrefs_code.putValue(activity, "shareprefs_mobilechangepwd_date", time);
            SharedPrefs_code.putValue(activity, "shareprefs_mobilechangepwd_count", countdown);
        }
        if(timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：来自账号中心则回到账号中心，否则回调取消
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same handling as the close button; returning true consumes the back key, while other
            // keys go to the default handling.
            if(pageFrom_AccountCenter.equals(pageFrom)){
                startActivity(new Intent(BindPhoneActivity.this,AccountCenterActivity.class));
            }else {
                CallBackToProject(EventTypeCode.BINDING_PHONE_CANCEL, new BAccountBean(), "bind phone cancel",TypeConfig.BINDING);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) { }

    @Override
    public void onBindingEventCallBack(BindingEventResultInfo resultInfo) {
        // Forwards to the static callback set by bindphone.
        bindingCallback.onBindingEventCallBack(resultInfo);
    }



}
