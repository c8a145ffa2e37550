/*
 * Lets a logged-in user change their password and then forces a fresh login. initViews binds the
 * fields, attaches listeners and shows the current account, taken from the cached token list or
 * from SharedPrefs depending on the stored login type. Submit runs checkInput, then
 * HttpRequest.doChangePassword. On code 200 it caches a UserToken holding the new password, clears
 * login info, stops the floating view and reopens the login screen. The back button and back key
 * return to AccountCenterActivity, while close only finishes.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseActivity {
    public Activity activity;
    public ImageView backView;

    public ImageView closeView;
    public TextView submitView;
    public ClearEditText oldPwdEdit;

    public ClearEditText newPwdEdit;
    public ClearEditText confirmPwdEdit;
    public TextView currentIdText;

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
        //nothing to do now
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_changepwd"));
        initViews();

    }

    public final void initListeners() {
        // Only logs focus changes; no validation happens here.
        oldPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                Logs.i("oldPwdET.setOnFocusChangeListener");
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePwdActivity.this, AccountCenterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPassword = oldPwdEdit.getText().toString();
                final String newPassword = newPwdEdit.getText().toString();
                final String confirmPassword = confirmPwdEdit.getText().toString();
                Boolean canChangePwd = checkInput(oldPassword, newPassword, confirmPassword);
                if (canChangePwd) {
                    // The request goes out only when every check in checkInput passes.
                    HttpRequest.doChangePassword(activity, oldPassword, newPassword, new HttpCallBack() {
                        @Override
                        public void onEventCallBack(final int code, final Object result) {
                            if (code == 200) {
                                // Success work is posted with runOnUiThread before the toast,
                                // cache updates and navigation.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.show(activity, "修改密码成功，请重新登录！");
                                        String account = SharedPrefs.getValue(activity, "shareprefs_account", "");
                                        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
                                        String logintime = SharedPrefs.getValue(activity, "shareprefs_logintime", "");
                                        // The token combines the stored account, uid and login
                                        // time with the new password; all three are read from
                                        // SharedPrefs before clearLoginInfo runs on the next
                                        // lines.
                                        UserToken userToken = new UserToken(uid, 0, account, newPassword, 1, logintime);
                                        UserDataCache.saveUserToken(userToken);
                                        AccountManager.getInstance().clearLoginInfo(activity);
                                        SDKApi.getInstance().stopFloating();
                                        LoginAccountActivity.login(activity, 0);
                                        finish();
                                    }
                                });
                            } else {
                                // On any non-200 code the form stays open and the server result is
                                // shown.
                                ToastUtil.show(activity, "修改密码:" + result);
                                Logs.d(code + ":修改密码:" + result);
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initViews() {
        oldPwdEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_changepwd_oldpwd_et"));
        newPwdEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_changepwd_newpwd_et"));
        confirmPwdEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_changepwd_comfirmpwd_et"));
        backView = findViewById(SDKInflaterUtils.getId(this, "back_changepwd__iv"));
        closeView = findViewById(SDKInflaterUtils.getId(this, "close_changepwd__iv"));
        submitView = findViewById(SDKInflaterUtils.getId(this, "tv_changepwd_submit"));
        currentIdText = findViewById(SDKInflaterUtils.getId(this, "changepwd_currentid_tv"));
        // Listeners are attached before the current account is resolved, so submit works even if
        // that lookup finds nothing.
        initListeners();
        int loginType = 0;
        try {
            // loginType stays 0 when the key is missing or reading it throws, which selects the
            // cached-token branch.
            if (SharedPrefs.isExist(activity, "shareprefs_logintype")) {
                loginType = SharedPrefs.getValue(activity, "shareprefs_logintype", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginType == 0) {
            List<UserToken> cacheUserAccountList = UserDataCache.getUserTokenList();
            if (cacheUserAccountList != null && cacheUserAccountList.size() > 0) {
                // Reverses the returned list in place so the last entry is shown; e.g. tokens [a,
                // b, c] display c's account.
                Collections.reverse(cacheUserAccountList);
                currentIdText.setText(cacheUserAccountList.get(0).getAccount());
            }
        } else {
            String account = SharedPrefs.getValue(activity, "shareprefs_account", "");
            currentIdText.setText(account);
        }
        ToastUtil.show(activity, "温馨提示：密码修改成功后需要重新登录！");
    }

    /**
     * 校验输入
     */
    public Boolean checkInput(String oldPwd, String newPwd, String confirmPwd) {
        // Checks run in order: empty fields, new equal to old, format of each field, then new
        // against confirm; the first failure shows its toast and returns false.
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtil.show(activity, "原始密码不能为空");
            return false;
        } else if (StringUtils.isEmpty(newPwd)) {
            ToastUtil.show(activity, "新密码不能为空");
            return false;
        } else if (StringUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(activity, "确认新密码不能为空");
            return false;
        } else {
            if (newPwd.equals(oldPwd)) {
                ToastUtil.show(activity, "新密码和旧密码不能输入一样");
                return false;
            }
            // Accepts 6 to 12 ASCII letters or digits only; "abc123" passes, "abc12" (5 chars) and
            // "abc_123" fail.
            Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,12}$");
            Matcher oldPwdMatcher = p.matcher(oldPwd);
            Matcher newPwdMatcher = p.matcher(newPwd);
            Matcher confirmPwdMatcher = p.matcher(confirmPwd);
            boolean oldPwdValid = oldPwdMatcher.matches();
            boolean newPwdValid = newPwdMatcher.matches();
            boolean confirmPwdValid = confirmPwdMatcher.matches();

            if (!oldPwdValid) {
                ToastUtil.show(activity, "密码请输入6-12位数字或英文字母");
                return false;
            }
            if (!newPwdValid) {
                ToastUtil.show(activity, "新密码请输入6-12位数字或英文字母");
                return false;
            }
            if (!confirmPwdValid) {
                ToastUtil.show(activity, "确认新密码请输入6-12位数字或英文字母");
                return false;
            }

            // The mismatch check comes last, so a badly formatted confirmation is reported as a
            // format error first.
            if (!newPwd.equals(confirmPwd)) {
                ToastUtil.show(activity, "新密码和确认密码输入不一致");
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns to the account center and consumes the event; other keys go
        // to BaseActivity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent intent = new Intent(this, AccountCenterActivity.class);
            startActivity(intent);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
