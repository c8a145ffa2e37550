/*
 * Keeps one shared instance that picks which login screen to open, records a bound account, clears
 * the session and runs the exit and account-switch flows. showLoginView stores the activity, then
 * showLogin reads the saved login type, new-user flag, quick-login switch and stored tokens to
 * choose between the auto-login, phone-login, quick-login and register screens. clearLoginInfo
 * empties the BaseCache and SharedPrefs entries that other calls read back: switchAccount checks
 * shareprefs_token, and SDKApi.startFloating checks shareprefs_login_state. switchAccount and the
 * exit dialog both end by clearing the session, and exit also unsubscribes SDKApi from EventBus.
 */
package com.privalio.mbsdk.module_account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.callback.AccountCallBackLister;
import com.privalio.mbsdk.module_account.callback.OnExitCallback;
import com.privalio.mbsdk.module_account.callback.SwitchUserCallBackLister;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.module_account.view.AutoLoginActivity;
import com.privalio.mbsdk.module_account.view.LoginPhoneActivity;
import com.privalio.mbsdk.module_account.view.QuickLoginActivity;
import com.privalio.mbsdk.module_account.view.RegisterActivity;
import com.privalio.mbsdk.module_account.widgets.ExitDialog;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.manage.VisitorDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.obleren.sdk.ocean.Ocean;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 账号管理器
 */
public class AccountManager implements NotProguard {
    public static final String TAG = "AccountManager";
    /**
     * Set by SDKApi.init after its checks pass, and read back through
     * getProjectLoginCallBackListener.
     */
    public AccountCallBackLister projectLoginCallBackListener;
    /**
     * Only read and written through its accessors; switchAccount uses the listener passed to it,
     * not this field.
     */
    public SwitchUserCallBackLister switchUserCallBackLister;
    // 静态变量，volatile变量作用或者说意义就是使得线程松耦合，彼此的操作是有可见性的。
    public volatile static AccountManager INSTANCE;
    /**
     * Holds the activity from the most recent showLoginView call; each call replaces it.
     */
    public Activity gameActivity;

    /**
     * DCL机制
     */
    public static AccountManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public AccountCallBackLister getProjectLoginCallBackListener() {
        return projectLoginCallBackListener;
    }

    public void setProjectLoginCallBackListener(AccountCallBackLister projectLoginCallBackListener) {
        this.projectLoginCallBackListener = projectLoginCallBackListener;

    }

    /**
     * 显示登录页面
     */
    public void showLoginView(Activity gameActivity) {
        this.gameActivity = gameActivity;
        showLogin(this.gameActivity);
    }

    /**
     * 注册登陆页面跳转
     */
    private void showLogin(Activity gameActivity) {
        // These defaults stay in force when a preference is missing or reading it throws, so a
        // first launch goes down the saved-account or register branch.
        int logintype = 0;
        String newuser = "0";

        try {
            if (SharedPrefs.isExist(gameActivity, "shareprefs_logintype")) {
                logintype = SharedPrefs.getValue(gameActivity, "shareprefs_logintype", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logintype = 0;
        }

        try {
            if(SharedPrefs.isExist(gameActivity, "shareprefs_newuser")) {
                newuser = SharedPrefs.getValue(gameActivity, "shareprefs_newuser", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("xsl", "showLogin start logintype= " + logintype);
        Log.i("xsl", "showLogin start newuser= " + newuser);

        //快速登陆开关
        boolean isQuickLogin = SharedPrefs.getValue(gameActivity, "shareprefs_quicklogin", true);
        Log.i("xsl", "showLogin  isQuickLogin= " + isQuickLogin);



        // Login type 0 or new-user flag "1" goes to the locally saved accounts. Any other type
        // goes to phone login. For example, type 2 with flag "0" opens phone login, but type 2
        // with flag "1" still checks the saved accounts.
        if (logintype == 0 || "1".equals(newuser)) {
            //判断本地是否有保存的账号
            List<UserToken> userTokenList = UserDataCache.getUserTokenList();
            // With a null or empty token list, the player is sent to registration instead.
            if (userTokenList != null && userTokenList.size() > 0) {

                if (isQuickLogin) {
                    //自动登陆
                    UserToken userToken = userTokenList.get(userTokenList.size() - 1);
                    String pwd = userToken.getPwd();
                    Log.e("xsl", "showLogin 333");
                    // A stored password lets the auto-login screen sign in with account and
                    // password straight away.
                    if (!TextUtils.isEmpty(pwd)) {
                        //(账号密码不为空，自动登陆)
                        Log.e("xsl", "showLogin 444");
                        AutoLoginActivity.autologin(gameActivity, userToken.getAccount(), userToken.getPwd());
                    } else {
                        // No password to log in with: the player logs in by code on the saved phone.
                        LoginPhoneActivity.loginphone(gameActivity, LoginPhoneActivity.pageFrom_GAMELogin, userToken.getAccount());
                    }
                }else {
                    //快速登陆
                    QuickLoginActivity.login(gameActivity, 0);
                }
            } else {
                // 注册
                RegisterActivity.register(gameActivity, RegisterActivity.pageFrom_game);
            }
        } else {
            //手机号登陆
            String account = SharedPrefs.getValue(gameActivity, "shareprefs_account", "");
            LoginPhoneActivity.loginphone(gameActivity, LoginPhoneActivity.pageFrom_GAMELogin, account);
        }

    }


    /**
     * 把注册的游客账号 绑定控制的ID
     */
    public void bindManage(Activity gameActivity, String uid, int logintype, String account, String pwd) {
        // This is an empty string if no login time was ever stored.
        String logintime = SharedPrefs.getValue(gameActivity, "shareprefs_logintime", "");

        //注册账号
        UserToken userToken = new UserToken(uid,logintype,account,pwd,0,logintime);
        // Once saved, the token shows up in UserDataCache.getUserTokenList, which showLogin checks
        // on the next login. The visitor identity is then cleared so only the bound account
        // remains.
        UserDataCache.saveUserToken(userToken);

        //清空游客登陆身份
        VisitorDataCache.clearVisitorToken();

    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo(Activity gameActivity) {
        // An empty parameter map is sent with the action.
        HashMap<String, Object> params = new HashMap<>();

        int tongji_channel = TongjiManger.getTJChannel(gameActivity);
        Logs.e("tongji_channel= " + tongji_channel);
        // Channels 0 and 2 both report action 10 through Ocean; other channel values report
        // nothing before the session is cleared.
        if (tongji_channel == 0) {

            Ocean.getInstance().onAction(gameActivity, 10, params);

        } else if (tongji_channel == 2) {
            Ocean.getInstance().onAction(gameActivity, 10, params);
        }


        // This resets the in-memory login flags first, then the persisted ones. An empty
        // shareprefs_token makes switchAccount report "not logged in", and a false
        // shareprefs_login_state stops SDKApi.startFloating from showing the floating ball.
        BaseCache.getInstance().put("user_toke", "");
        BaseCache.getInstance().put("user_id", "");
        BaseCache.getInstance().put("is_login", false);
        BaseCache.getInstance().put("user_toke", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_login_state", false);
        SharedPrefs.putValue(gameActivity, "shareprefs_token", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_app_key", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_idno", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_phone", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_realname", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_uid", "");
        SharedPrefs.putValue(gameActivity, "shareprefs_verified", "");

    }

    /**
     * Used on exit; after clearing, it also stops SDKApi from receiving onSwitchAccountMsg events
     * until init registers it again.
     */
    public void clearLoginInfoUnregisterEventBus(Activity gameActivity) {
        this.clearLoginInfo(gameActivity);
        SDKApi.getInstance().unregisterEventBus();
    }


    /**
     * 显示退出框
     */
    public void showExitDialog(Activity gameActivity, final OnExitCallback onExitCallback) {

        // The dialog's exit hook is overridden so that confirming runs the session teardown before
        // the game's callback.
        new ExitDialog(gameActivity) {
            @Override
            public void exit() {
                // With a null callback, confirming the dialog does nothing, and the session stays
                // intact.
                if (onExitCallback != null) {
                    Logs.d("Application Exit");
                    AccountManager.this.clearLoginInfoUnregisterEventBus(gameActivity);
                    onExitCallback.onCompleted();
                }

            }
        }.show();
    }


    public SwitchUserCallBackLister getSwitchUserCallBackLister() {
        return switchUserCallBackLister;
    }

    public void setSwitchUserCallBackLister(SwitchUserCallBackLister switchUserCallBackLister) {
        this.switchUserCallBackLister = switchUserCallBackLister;
    }

    /**
     * 切换账号
     *
     * @param listener
     */

    public void switchAccount(Activity gameActivity, final SwitchUserCallBackLister listener) {


        // All work runs on the UI thread because it shows toasts and calls the listener, so
        // callers may invoke switchAccount from any thread.
        gameActivity.runOnUiThread(new Runnable() {

            public void run() {
                // An empty token counts as logged out. The listener, if present, gets a failure
                // result with empty player and certification info, a toast is shown, and nothing
                // is cleared.
                String token = SharedPrefs.getValue(gameActivity, "shareprefs_token", "");
                if (StringUtils.isEmpty(token)) {
                    AccountEventResultInfo eventResultInfo = new AccountEventResultInfo();
                    eventResultInfo.setStatusCode(EventTypeCode.SWITCH_ACCOUNT_FAILURE);
                    eventResultInfo.setPlayerInfo(new PlayerInfo());
                    eventResultInfo.setCertificationInfo(new CertificationInfo());
                    eventResultInfo.setMessage("用户未登陆");
                    eventResultInfo.setEventType(TypeConfig.SWITCHACCOUNT);
                    if (listener != null) {
                        listener.onSwitchUserEventCallBack(eventResultInfo);
                    }
                    ToastUtil.show(gameActivity,"用户未登陆");
                    return;
                }

                // With a valid token but no listener, only a warning toast is shown, and the
                // session is left as it was.
                if (listener == null) {
                    ToastUtil.show(gameActivity,"SwitchUserCallBackLister is null, please setSwitchUserCallBackLister first");
                } else {

                    // The session is cleared before the success result is sent, so a listener that
                    // calls login again starts from a logged-out state; the floating ball is
                    // hidden last.
                    clearLoginInfo(gameActivity);
                    AccountEventResultInfo eventResultInfo = new AccountEventResultInfo();
                    eventResultInfo.setStatusCode(EventTypeCode.SWITCH_ACCOUNT_SUCCESS);
                    eventResultInfo.setPlayerInfo(new PlayerInfo());
                    eventResultInfo.setCertificationInfo(new CertificationInfo());
                    eventResultInfo.setMessage("切换账号成功，请重新登陆");
                    eventResultInfo.setEventType(TypeConfig.SWITCHACCOUNT);
                    listener.onSwitchUserEventCallBack(eventResultInfo);
                    ToastUtil.show(gameActivity,"切换账号成功，请重新登陆");
                    SDKApi.getInstance().stopFloating();
                }

            }
        });


    }

}
