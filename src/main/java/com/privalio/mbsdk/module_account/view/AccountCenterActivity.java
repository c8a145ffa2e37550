/*
 * Shows the account center: it reads the stored quick-login flag, bound phone, ID number and login
 * type from SharedPrefs and shows the current account and the binding and certification status.
 * Each row opens a sub-page and finishes this activity, so the sub-pages restart it to come back.
 * The bound and certified flags set while loading decide which page a click opens. Switching
 * account clears the login, stops the floating window, posts an event on the default EventBus and
 * closes the page.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号中心页面
 */
public class AccountCenterActivity extends BaseActivity {
    public CheckBox quickLoginCheck;
    public TextView accountText;
    public Activity activity;
    public ImageView closeButton;
    public TextView changeAccountButton;
    public RelativeLayout changePwdLayout;
    public RelativeLayout bindPhoneLayout;
    public RelativeLayout certLayout;
    public TextView bindPhoneStatus;
    public TextView certStatus;
    /**
     * Both flags are set once in initViews, from a non-empty stored phone or ID number, and the
     * click handlers read them to choose between the "already done" page and the setup page.
     */
    public boolean certified = false;
    public boolean bound = false;

    /**
     * Starts the account center from the given activity and passes switchaccount as an int extra
     * under the same key.
     */
    public static void accountcenter(Activity context, int switchaccount) {
        Intent intent = new Intent(context, AccountCenterActivity.class);
        intent.putExtra("switchaccount", switchaccount);
        context.startActivity(intent);
    }

    /**
     * Empty implementation of the BaseActivity hook; this page does no scale handling.
     */
    @Override
    public void getFloatWindowScale(BaseActivity.WindowScale scale) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // The layout and view ids are looked up by name at runtime, so initViews has to run after
        // setContentView or findViewById finds nothing.
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_accountcenter"));
        initViews();
    }

    public final void initViews() {
        closeButton = findViewById(SDKInflaterUtils.getId(this, "close_accountc__iv"));
        quickLoginCheck = findViewById(SDKInflaterUtils.getId(this, "game_sdk_center_agreeq_cb"));
        accountText = findViewById(SDKInflaterUtils.getId(this, "accountc_account_tv"));
        bindPhoneStatus = findViewById(SDKInflaterUtils.getId(this, "accountc_bind_phonenot_tv"));
        certStatus = findViewById(SDKInflaterUtils.getId(this, "accountc_cert_hintnot_tv"));
        changeAccountButton = findViewById(SDKInflaterUtils.getId(this, "game_sdk_center_change_account"));
        TextView versionText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_center_version"));
        changePwdLayout = findViewById(SDKInflaterUtils.getId(this, "accountc_change_pwd"));
        bindPhoneLayout = findViewById(SDKInflaterUtils.getId(this, "accountc_bind_phone"));
        certLayout = findViewById(SDKInflaterUtils.getId(this, "accountc_cert"));

        boolean isQuickLogin;
        // A missing key counts as true, so quick login starts checked until the user turns it off.
        isQuickLogin = SharedPrefs.getValue(activity, "shareprefs_quicklogin", true);
        if (isQuickLogin) {
            quickLoginCheck.setChecked(true);
        } else {
            quickLoginCheck.setChecked(false);
        }

        // Both default to "", and the status texts and flags change only for non-empty values;
        // otherwise the layout's own text stays and the flags stay false.
        String phone = SharedPrefs.getValue(activity, "shareprefs_phone", "");
        String idno = SharedPrefs.getValue(activity, "shareprefs_idno", "");
        if (!TextUtils.isEmpty(phone)) {
            bindPhoneStatus.setText("(已绑定)");
            bound = true;
        }
        if (!TextUtils.isEmpty(idno)) {
            certStatus.setText("(已认证)");
            certified = true;
        }
        int logintype = 0;
        // logintype is read only when the key exists, and any exception while reading it also
        // leaves 0, which selects the account-login branch below.
        try {
            if (SharedPrefs.isExist(activity, "shareprefs_logintype"))
                logintype = SharedPrefs.getValue(activity, "shareprefs_logintype", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logintype == 0) {// 账号登录
            // The list is reversed and element 0 is shown, which is the last entry of the list as
            // returned: for [a, b, c] the text becomes c.
            List<UserToken> accountList = UserDataCache.getUserTokenList();
            if (accountList != null && accountList.size() > 0) {
                Collections.reverse(accountList);
                accountText.setText(accountList.get(0).getAccount());
            }
        } else {// 手机登录
            // In phone login the stored phone is shown, which is empty text when no phone was
            // saved.
            accountText.setText(phone);
        }

        // Listeners are attached after setChecked above, so the initial load does not fire the
        // quick-login listener and write the value back.
        setListeners();

    }

    public final void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each navigation finishes this page, so coming back depends on the sub-page starting
        // AccountCenterActivity again.
        changePwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountCenterActivity.this, ChangePwdActivity.class));
                finish();
            }
        });
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bound) {
                    startActivity(new Intent(AccountCenterActivity.this, AlreadyBindPhoneActivity.class));
                    finish();
                } else {
                    // The binding result callback is empty, so this page does not act on the
                    // outcome; the bind page runs on its own after this one finishes.
                    BindPhoneActivity.bindphone(activity, BindPhoneActivity.pageFrom_AccountCenter, new BindingCallBackLister() {
                        @Override
                        public void onBindingEventCallBack(BindingEventResultInfo resultInfo) {

                        }
                    });
                    finish();
                }

            }
        });
        certLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (certified) {
                    startActivity(new Intent(AccountCenterActivity.this, AlreadycertifcationActivity.class));
                    finish();
                } else {
                    // Same pattern as binding: the certification result callback does nothing
                    // here.
                    CertificationActivity.cert(activity, CertificationActivity.pageFrom_AccountCenter, new CertificationCallBackLister() {
                        @Override
                        public void onCertificationEventCallBack(CertificationEventResultInfo resultInfo) {

                        }
                    });
                    finish();
                }
            }
        });
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in order: the login info is cleared and the floating window stopped
                // before the event goes out, so subscribers see a logged-out state. The event has
                // SWITCH_ACCOUNT_SUCCESS status, SWITCHACCOUNT type and empty PlayerInfo and
                // CertificationInfo objects.
                AccountManager.getInstance().clearLoginInfo(activity);
                SDKApi.getInstance().stopFloating();
                AccountEventResultInfo accountEventResultInfo = new AccountEventResultInfo();
                accountEventResultInfo.setStatusCode(EventTypeCode.SWITCH_ACCOUNT_SUCCESS);
                accountEventResultInfo.setPlayerInfo(new PlayerInfo());
                accountEventResultInfo.setCertificationInfo(new CertificationInfo());
                accountEventResultInfo.setMessage("切换账号成功，请重新登录！");
                accountEventResultInfo.setEventType(TypeConfig.SWITCHACCOUNT);

                EventBus.getDefault().post(accountEventResultInfo);
                ToastUtil.show(activity, "切换账号成功，请重新登录！");
                finish();
            }
        });
        // Each toggle writes the new state right away, so the flag is kept even if the page is
        // closed without any other action.
        quickLoginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefs.putValue(activity, "shareprefs_quicklogin", true);
                } else {
                    SharedPrefs.putValue(activity, "shareprefs_quicklogin", false);
                }

            }
        });
    }

    /**
     * Back finishes the page and consumes the key; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
