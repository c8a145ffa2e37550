/*
 * Drives the password-recovery screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password through HttpRequest. A background ticker thread posts one
 * message per second to the handler, and the handler counts down and relabels the code button on
 * the main thread. On destroy, the remaining count and the time are written to SharedPrefs_code,
 * and initViews reads them back so a reopened screen resumes the countdown. A successful reset
 * returns to the login screen and updates the cached UserToken with the new password.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_code;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.net.NetworkUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity {
    public Button getCodeButton;
    public ClearEditText phoneInput;
    public ClearEditText codeInput;
    public ClearEditText newPasswordInput;
    public TextView submitView;

    public ImageView backView;

    public LinearLayout contactLayout;

    public Activity activity;
    /**
     * Seconds left before the code button is enabled again; it is changed only on the main thread,
     * by the handler and the click callbacks.
     */
    public int countdown = 0;//倒计时
    /**
     * Cleared when the countdown reaches zero or the code request fails, which ends the ticker
     * loop after its current sleep.
     */
    public volatile boolean counting = true;//倒计时线程是否继续运行
    /**
     * The one ticker thread: a newer start or onDestroy makes an older one exit at its next check.
     */
    public volatile Thread countdownThread;
    /**
     * Created during activity construction, so it is bound to the main looper; this is why a
     * background ticker can safely touch the views through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // Decrements before drawing, so a fresh start at 60 first shows 59, and the button
                // is re-enabled on the sixtieth tick.
                countdown--;
                if (countdown <= 0) {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("重新发送");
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
    //计时器线程
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Checks both the flag and thread identity, so setting countdownThread to a new thread
            // or to null stops this loop even while counting stays true.
            while (counting && countdownThread == Thread.currentThread()) {
                // Message code 2 is the only case handleMessage acts on.
                handler.sendEmptyMessage(2);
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
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(activity, "activity_findpwd"));
        initViews();
    }

    public final void initViews() {
        phoneInput = findViewById(SDKInflaterUtils.getId(activity, "game_sdk_findpwd_phone_et"));
        codeInput = findViewById(SDKInflaterUtils.getId(activity, "game_findpwd_code_et"));
        newPasswordInput = findViewById(SDKInflaterUtils.getId(activity, "game_sdk_findpwd_newpwd_et"));
        backView = findViewById(SDKInflaterUtils.getId(activity, "back_findpwd__iv"));
        submitView = findViewById(SDKInflaterUtils.getId(activity, "tv_findpwd_submit"));
        getCodeButton = findViewById(SDKInflaterUtils.getId(activity, "game_findpwd_get_code_btn"));
        contactLayout = findViewById(SDKInflaterUtils.getId(activity, "findpwd_contact_kefu"));
        bindListeners();

        //读取缓存数据，恢复倒计时
        long lastTime = SharedPrefs_code.getValue(activity, "shareprefs_mobilefindpwd_date", 0L);
        int lastCount = SharedPrefs_code.getValue(activity, "shareprefs_mobilefindpwd_count", 0);

        Date curDate = new Date();
        long curTime = curDate.getTime();
        int elapsedSeconds = (int) ((curTime - lastTime) / 1000);
        int sendStarted = SharedPrefs_code.getValue(activity, "shareprefs_mobilefindpwd_start", 0);
        // The start flag is set the first time a code is sent and is not cleared in this class, so
        // the saved date and count decide whether anything is resumed.
        if (sendStarted == 1) {
            int remaining = lastCount - elapsedSeconds;
            // Only a remainder from 1 to 59 resumes; for example, a count of 45 saved 10 seconds
            // ago gives 35, while a full 60 or an expired value leaves the button idle.
            if (remaining < 60 && remaining > 0) {
                countdown = remaining;
                //开启倒计时线程
                countdownThread = new Thread(countdownTask);
                countdownThread.start();
            }
        }
    }

    public final void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(FindPwdActivity.this, LoginAccountActivity.class));
                finish();
            }
        });

        //获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The phone checks repeat those in checkInput, so the code is requested only for a
                // non-empty, valid number.
                if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.show(activity, "手机号不能为空");
                } else if (!StringUtils.isPhoneNumberValid(phoneInput.getText().toString())) {
                    ToastUtil.show(activity, "手机号不合法");
                } else {
                    // With no network, nothing happens and no message is shown.
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        // The button is disabled and the ticker started before the request
                        // returns, so a second tap cannot send again while it is pending.
                        countdown = 60;
                        counting = true;
                        getCodeButton.setEnabled(false);
                        SharedPrefs_code.putValue(activity, "shareprefs_mobilefindpwd_start", 1);
                        countdownThread = new Thread(countdownTask);
                        countdownThread.start();
                        //发送验证码请求
                        HttpRequest.doSendMsg(activity, HttpRequest.Action_findpassword, phoneInput.getText().toString(), new HttpCallBack() {
                            public void onEventCallBack(final int code, final Object obj) {
                                // The callback may arrive off the main thread, so all view changes
                                // are posted to the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (code == 200) {
                                            ToastUtil.show(activity, "获取验证码成功");
                                        } else {
                                            Logs.d(code + ":获取验证码" + obj);
                                            getCodeButton.setEnabled(true);
                                            getCodeButton.setText("重新获取");
                                            getCodeButton.setBackground(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "game_sdk_bt_blue")));
                                            // Stopping the ticker and zeroing countdown also keeps
                                            // onDestroy from saving a countdown for a failed send.
                                            counting = false;
                                            countdown = 0;
                                            ToastUtil.show(activity, (String) obj);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

        //提交
        submitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                String newPwd = newPasswordInput.getText().toString();
                // The request is sent only when checkInput passes; it has already shown the reason
                // for any rejection.
                if (checkInput(phone, code, newPwd)) {
                    HttpRequest.doFindPassword(activity, phone, code, newPwd, new HttpCallBack() {
                        @Override
                        public void onEventCallBack(int code, Object obj) {
                            if (code == 200) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activity, "成功找回密码，请重新登录！");
                                        //跳转到账号密码登录界面
                                        LoginAccountActivity.login(activity, 0);
                                        finish();

                                        //更新本地保存的账号密码
                                        String account = SharedPrefs.getValue(activity, "shareprefs_account", "");
                                        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                                        String logintime = SharedPrefs.getValue(activity, "shareprefs_logintime", "");
                                        // A fixed default uid is used when none is stored, so the
                                        // token can still be built.
                                        uid = TextUtils.isEmpty(uid) ? "200000":uid;
                                        // The cached token is rewritten with the new password only
                                        // when an account name is stored locally.
                                        if (!TextUtils.isEmpty(account)) {
                                            UserDataCache.saveUserToken(new UserToken(uid, 0, account, newPwd, 1, logintime));
                                        }
                                    }
                                });

                            } else {
                                // A failed reset is only logged; the user sees no message.
                                Logs.d(code + ":找回密码:" + obj);
                            }
                        }
                    });
                }
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ToastUtil.show(activity, "暂无客服");
            }
        });
    }

    /**
     * The back key, like the back arrow, returns to the account login screen rather than the
     * previous activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(FindPwdActivity.this, LoginAccountActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //检测输入合法性
    public Boolean checkInput(String phone, String code, String password) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "手机号不能为空");
            return false;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtil.show(activity, "验证码不能为空");
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtil.show(activity, "新密码不能为空");
            return false;
        }
        // The password must be 6 to 12 ASCII letters or digits, so "abc123" passes, while "abc12"
        // and "abc 123" fail.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,12}$");
        Matcher matcher = pattern.matcher(password);
        boolean pwdValid = matcher.matches();

        if (!StringUtils.isPhoneNumberValid(phone)) {
            ToastUtil.show(activity, "手机号不合法");
            return false;
        } else if (!pwdValid) {
            ToastUtil.show(activity, "密码请输入6-12位数字或英文字母");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the thread reference makes any running ticker leave its loop at its next check.
        countdownThread = null;
        Date curDate = new Date();
        long curTime = curDate.getTime();
        // Saves the remaining seconds with the current time for initViews to resume; a countdown
        // that reached zero or was reset is not saved.
        if (countdown != 0) {//说明发送过一次验证码，有倒计时过程
            SharedPrefs_code.putValue(activity, "shareprefs_mobilefindpwd_date", curTime);
            SharedPrefs_code.putValue(activity, "shareprefs_mobilefindpwd_count", countdown);
        }
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void getFloatWindowScale(WindowScale scale) {

    }
}
