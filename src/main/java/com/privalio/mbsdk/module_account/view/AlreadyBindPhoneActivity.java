/*
 * Rebinding page for a user who already has a phone bound: it shows the account and the current
 * phone, and lets the user request an SMS code for a new number and submit it. Requesting a code
 * starts a 60-second countdown. A worker thread sends one message per second to a main-thread
 * handler, which updates the button; they share countdown, counting and countdownThread. A
 * successful submit saves the new phone and returns to the account center.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.net.NetworkUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Collections;
import java.util.List;

/**
 * 已绑定手机号页
 */
public class AlreadyBindPhoneActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView closeButton;
    public TextView accountText;
    public ClearEditText phoneEdit;
    public ClearEditText codeEdit;
    public TextView boundPhoneText;
    public TextView submitText;
    public Button getCodeButton;
    public Activity activity;
    /**
     * Seconds left before another code can be requested; it is set in the click handler and
     * decremented in the handler, both on the UI thread.
     */
    public int countdown = 0;//倒计时
    /**
     * Loop flag for the worker; volatile so that the worker thread sees the false written by the
     * handler.
     */
    public volatile boolean counting = true;//倒计时
    /**
     * The one ticker thread: a newer start or onDestroy makes an older one exit at its next check.
     */
    public volatile Thread countdownThread;
    /**
     * Built in a field initializer with the no-argument constructor, so it runs on the looper of
     * the thread that creates the activity, the main thread. Message 8 is one tick: starting from
     * 60, the first tick shows 59 and the tick that reaches 0 restores the button.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                countdown--;
                // At zero the button is enabled again and counting becomes false, which ends the
                // worker loop at its next check; counting is cleared only when the button exists.
                if (countdown <= 0) {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("发送验证码");
                        getCodeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "game_sdk_bt_blue")));
                        counting = false;
                    }
                } else {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText(countdown + "秒后重新发送");
                        getCodeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "edit_view_bg_red")));
                    }
                }
            }
        }
    };
    /**
     * Worker loop that sends one tick to the handler per second while counting is true and it is
     * still countdownThread. Only the handler's zero branch sets counting to false.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The tick is sent before the sleep, so the first one comes at once. From 60, ticks at
            // 0 s to 59 s count down to 0, and the check after the sleep at 60 s exits.
            while (counting && countdownThread == Thread.currentThread()) {
                handler.sendEmptyMessage(8);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_alreadybindphone"));
        initViews();
    }

    public final void initViews() {
        phoneEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadybindphone_phoneet"));
        codeEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadybindphone_code_et"));
        backButton = findViewById(SDKInflaterUtils.getId(this, "back_alreadybindphone__iv"));
        closeButton = findViewById(SDKInflaterUtils.getId(this, "close_alreadybindphone__iv"));
        accountText = findViewById(SDKInflaterUtils.getId(this, "alreadybindphone_account_tv"));
        boundPhoneText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadybindphone_phoned_tv"));
        getCodeButton = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadybindphone_getcode_btn"));
        submitText = findViewById(SDKInflaterUtils.getId(this, "tv_alreadybindphone_submit"));
        // Same login type handling as the account center: a missing or unreadable key means
        // account login.
        int logintype = 0;
        try {
            if (SharedPrefs.isExist(activity, "shareprefs_logintype"))
                logintype = SharedPrefs.getValue(activity, "shareprefs_logintype", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logintype == 0) {// 账号登录
            List<UserToken> accountList = UserDataCache.getUserTokenList();
            if (accountList != null && accountList.size() > 0) {
                // Reversing and taking element 0 shows the last account in the list as returned.
                Collections.reverse(accountList);
                accountText.setText(accountList.get(0).getAccount());
            }
        } else {// 手机登录
            String phone = SharedPrefs.getValue(activity, "shareprefs_phone", "");
            accountText.setText(phone);
        }
        // The bound-phone label always uses the stored phone, whatever the login type.
        String phone = SharedPrefs.getValue(activity, "shareprefs_phone", "");
        boundPhoneText.setText("已绑定：" + phone);
        setListeners();

    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account center finished itself when it opened this page, so going back means
                // starting it again.
                startActivity(new Intent(AlreadyBindPhoneActivity.this, AccountCenterActivity.class));
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or invalid phone stops the click with a toast, before any countdown or
                // request.
                if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show(activity, "新手机号不能为空");
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneEdit.getText().toString())) {
                    ToastUtil.show(activity, "新手机号不合法");
                    return;
                }
                // Without a network the click does nothing: no toast and no countdown.
                if (NetworkUtil.isNetworkConnected(activity)) {
                    // countdown and counting are reset before the new thread starts so that its
                    // first loop check passes; the button is disabled at once rather than on the
                    // first tick.
                    countdown = 60;
                    counting = true;
                    getCodeButton.setEnabled(false);
                    countdownThread = new Thread(countdownRunnable);
                    countdownThread.start();
                    // The countdown runs whatever the send result is; on failure data is cast to
                    // String and shown as a toast.
                    HttpRequest.doSendMsg(activity, HttpRequest.Action_bindphone, phoneEdit.getText().toString(), new HttpCallBack() {
                        @Override
                        public void onEventCallBack(int statusCode, Object data) {
                            if (statusCode == 200) {
                                // The success runnable is empty: a successful send needs no change
                                // beyond the countdown already running.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            } else {
                                ToastUtil.show(activity, (String) data);
                                Logs.d(statusCode + ":更换绑定手机" + data);
                            }
                        }
                    });
                }
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are captured as final locals, so the async callback saves exactly
                // the number that was submitted even if the field is edited meanwhile.
                final String phone = phoneEdit.getText().toString();
                final String code = codeEdit.getText().toString();
                if (checkPhoneLogin(phone, code)) {
                    HttpRequest.doBindPhone(activity, phone, code, new HttpCallBack() {
                        @Override
                        public void onEventCallBack(final int statusCode, final Object data) {
                            if (statusCode == 200) {
                                // Success is handled on the UI thread: toast, overwrite the stored
                                // phone, then restart the account center so it reads the new
                                // value.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activity, "更换绑定手机成功");
                                        SharedPrefs.putValue(activity, "shareprefs_phone", phone);
                                        startActivity(new Intent(AlreadyBindPhoneActivity.this, AccountCenterActivity.class));
                                        finish();
                                    }
                                });
                            } else {
                                // HttpRequest.doBindPhone has already shown the failure as a
                                // toast; here it is only logged.
                                Logs.d(statusCode + ":更换绑定手机" + data);
                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Checks run in order and only the first failure gives a toast; true only when phone and code
     * are non-empty and the phone is valid. Validity is read from phoneEdit, which holds the same
     * text as phone when called from submit.
     */
    public Boolean checkPhoneLogin(String phone, String code) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "手机号不能为空");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.show(activity, "验证码不能为空");
        } else if (!StringUtils.isPhoneNumberValid(phoneEdit.getText().toString())) {
            ToastUtil.show(activity, "手机号不合法");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes a running worker's identity check fail, so it stops within
        // about one second.
        countdownThread = null;
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Back behaves like the back button: it restarts the account center, finishes and consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, AccountCenterActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty implementation of the BaseActivity hook; no scale handling on this page.
     */
    @Override
    public void getFloatWindowScale(BaseActivity.WindowScale scale) {
    }
}
