/*
 * Shows the SDK's account-and-password login screen, prefilled from the saved user tokens, and
 * sends the login request. initViews finds the views by name and builds accountBeans from the
 * cached tokens. It fills the inputs from the first entry, then setupAccountPopup and
 * bindListeners wire up the dropdown and the buttons. onCreate must set activity first, because
 * the popup and the listeners use it. The login button checks input with checkLogin and passes
 * valid input to doLogin, whose success path saves the session, reports it, then chains
 * certification, phone binding or the floating window before closing the screen.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.adapter.ListPopupWindowAdapter;
import com.privalio.mbsdk.module_account.bean.AccountBean;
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
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginAccountActivity extends BaseActivity  {
    /**
     * Set to this in onCreate; the inner listeners, the popup and doLogin use it as their context.
     */
    public Activity activity;
    public ClearEditText accountEdit;
    public ClearEditText passwordEdit;
    public TextView loginButton;
    public TextView registerButton;
    public TextView phoneLoginButton;
    public TextView forgetPwdButton;
    public ImageView arrowImage;
    public RelativeLayout accountLayout;
    public ListPopupWindow accountPopup;
    /**
     * True while the arrow shows icon_down. An arrow tap flips it to false with icon_up, and the
     * popup's dismiss listener or an empty list sets it back to true.
     */
    public boolean dropdownOpen = true;
    /**
     * Entries for the dropdown, in the same order as userTokens once initViews has reversed that
     * list; the popup's click listener indexes into both by the same position.
     */
    public List<AccountBean> accountBeans;
    public List<UserToken> userTokens;
    public ListPopupWindowAdapter adapter;
    /**
     * Holds the credentials of the prefilled or picked saved entry; the login button reads the
     * edit fields instead, so these do not decide what is sent.
     */
    public String account = "";
    public String password = "";

    /**
     * Starts this screen from the caller's activity, passing switchaccount as an int extra under
     * the key of the same name.
     */
    public static void login(Activity activity, int switchaccount) {
        Intent intent = new Intent(activity, LoginAccountActivity.class);
        intent.putExtra("switchaccount", switchaccount);
        activity.startActivity(intent);
    }

    /**
     * Checks empty account, empty password, account format and password format, in that order. The
     * first failing check shows one toast and the method returns false. Example: account "user1"
     * (5 chars) and password "abc123" pass, "user" fails the 5-15 rule, and "abc_12" fails the
     * password rule because the underscore is outside a-z, A-Z and 0-9.
     */
    public Boolean checkLogin(String account, String password) {
        if (StringUtils.isEmpty(account)) {
            ToastUtil.show(this, "账号不能为空");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.show(this, "密码不能为空");
        } else {
            Pattern accountPattern = Pattern.compile("^[a-zA-Z0-9]{5,15}$");//验证5到15位数字和英文组合
            Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9]{6,12}$");//验证6到12位数字和英文组合
            Matcher accountMatcher = accountPattern.matcher(account);
            Matcher passwordMatcher = passwordPattern.matcher(password);
            // matches() requires the whole string to fit the pattern, not just a part of it.
            boolean accountValid = accountMatcher.matches();
            boolean passwordValid = passwordMatcher.matches();
            if (!accountValid) {
                ToastUtil.show(this, "账号格式错误,请输入5-15位数字或英文字母");
            } else if (!passwordValid) {
                ToastUtil.show(this, "密码请输入6-12位数字或英文字母");
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since setupAccountPopup builds the ListPopupWindow with this
        // field.
        activity = this;
        // Layout and view ids are looked up by name through SDKInflaterUtils, not through
        // generated R constants.
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_loginaccount"));

        initViews();
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not finish the screen; the user
        // leaves only through login or the other buttons.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initViews() {
        accountLayout = findViewById(SDKInflaterUtils.getId(this, "game_sdk_account_phone_rl"));
        accountEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_account_phone_et"));
        passwordEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_pwd_et"));
        loginButton = findViewById(SDKInflaterUtils.getId(this, "tv_liji_login"));
        registerButton = findViewById(SDKInflaterUtils.getId(this, "tv_reg_fast"));
        phoneLoginButton = findViewById(SDKInflaterUtils.getId(this, "tv_smscode_phone"));
        forgetPwdButton = findViewById(SDKInflaterUtils.getId(this, "game_sdk_forget_pwd"));
        arrowImage = findViewById(SDKInflaterUtils.getId(this, "la_icon_down"));

        accountBeans = new ArrayList<>();

        // A null or empty cache leaves the inputs blank and accountBeans empty, which the arrow
        // tap then reports with a toast.
        userTokens = UserDataCache.getUserTokenList();
        if (null != userTokens && userTokens.size() > 0) {
            // Reverses the list returned by the cache in place, so its last entry comes first and
            // becomes the prefill below; the popup's item listener relies on accountBeans
            // following this same order.
            Collections.reverse(userTokens);
            for (UserToken userToken : userTokens) {
                AccountBean accountBean = new AccountBean(userToken.getAccount(), userToken.getPwd(), userToken.getTime());
                accountBeans.add(accountBean);
            }
            account = userTokens.get(0).getAccount();
            password = userTokens.get(0).getPwd();
            accountEdit.setText(account);
            passwordEdit.setText(password);
        }

        // The popup must exist before the listeners are bound, because the arrow listener calls
        // accountPopup.show().
        setupAccountPopup(accountLayout, accountEdit, passwordEdit);
        bindListeners();
    }

    public final void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields, so the typed text, not the saved pick, is what
                // gets checked and sent.
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                if (checkLogin(account, password)) {
                    doLogin(activity, v, account, password);
                } else {
                    // Invalid input is reported to the game activity as LOGIN_CANCEL with empty
                    // player and certification objects, after checkLogin has already shown its
                    // toast.
                    SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(),
                            EventTypeCode.LOGIN_CANCEL, new PlayerInfo(), new CertificationInfo(), "login cancel");

                }


            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button starts its target and then calls finish(), so this screen
                // does not stay under it on the back stack.
                RegisterActivity.register(activity,RegisterActivity.pageFrom_LoginAccount);
                finish();
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneActivity.loginphone(activity, LoginPhoneActivity.pageFrom_LoginAccount,"");
                finish();
            }
        });

        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAccountActivity.this, FindPwdActivity.class));
                finish();
            }
        });

        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dropdownOpen is normally true here because dismissing the popup resets it, so a
                // tap shows icon_up just before the list opens.
                if (dropdownOpen) {
                    arrowImage.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_up")));
                    dropdownOpen = false;

                } else {
                    arrowImage.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_down")));
                    dropdownOpen = true;
                }

                if (accountBeans.size() == 0) {
                    ToastUtil.show(activity, "暂无保存记录");
                    // No list opens, so the arrow goes back to its closed state, as on dismiss.
                    arrowImage.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_down")));
                    dropdownOpen = true;
                } else {
                    accountPopup.show();
                }
            }
        });
    }

    public final void sendLoginStatistics() {

        // Falls back to an empty uid when nothing is stored under shareprefs_uid; the result
        // callback ignores both code and data.
        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");

        StatisticsRequest.doStatisticsApi(activity, uid, "0", "login", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object data) {

            }
        });

    }


    /**
     * The parameter names shadow the fields, and initViews passes those same fields, so the item
     * listener fills the on-screen inputs. The height is fixed at 100 dp whatever the entry count,
     * and the modal setting makes the popup take input focus while shown.
     */
    public final void setupAccountPopup(RelativeLayout anchor, final ClearEditText accountEdit, final ClearEditText passwordEdit) {
        accountPopup = new ListPopupWindow(activity);
        adapter = new ListPopupWindowAdapter(accountBeans, activity, accountEdit, accountPopup);
        accountPopup.setAdapter(adapter);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(StringUtils.dp2px(100));
        accountPopup.setBackgroundDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "switch_account_list_bg")));
        accountPopup.setAnchorView(anchor);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accountEdit.setText(accountBeans.get(position).getAccount());
                passwordEdit.setText(accountBeans.get(position).getPassword());

                // accountBeans was built from userTokens in the same order, so index position points at
                // the same saved entry in both lists. Reordering either list alone breaks this
                // pairing.
                account = userTokens.get(position).getAccount();
                password = userTokens.get(position).getPwd();

                // Dismissing fires the dismiss listener below, which resets the arrow to icon_down
                // and dropdownOpen to true.
                accountPopup.dismiss();
            }
        });

        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_down")));
                dropdownOpen = true;
            }
        });
    }


    public final void doLogin(Activity activity, View v, String account, String password) {
        // account and password here are this method's parameters, which hold the typed text, and
        // both callbacks capture them. Each callback moves its work onto the UI thread, because it
        // dismisses PushMsgView and, on success, finishes this activity.
        HttpRequest.doLogin(activity, account, password, new HttpLoginCallBack() {
            @Override
            public void onFailure(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure this dismisses PushMsgView, forwards LOGIN_FAILURE with the
                        // server message to the game activity and records a failed loginTJ with an
                        // empty uid; the screen stays open for another try.
                        PushMsgView.getInstance().dismiss(LoginAccountActivity.this);
                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(),
                                EventTypeCode.LOGIN_FAILURE, new PlayerInfo(), new CertificationInfo(), message);

                        TongjiManger.loginTJ(activity, String.valueOf(0), "", false);
                    }

                });

            }

            @Override
            public void onSuccess(int code, PlayerInfo playerInfo, CertificationInfo certificationInfo, String appId, String channelId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PushMsgView.getInstance().dismiss(activity);
                        // Saves the session before the game is told of success, using the typed
                        // credentials together with the player's fields and the appId and
                        // channelId from the response.
                        SDKManage.saveloginData(activity, 0, playerInfo.getUid(), account, password, playerInfo.getToken(), playerInfo.getApp_key(), playerInfo.getIdno(), playerInfo.getPhone(), playerInfo.getRealname(), playerInfo.getNew_user(), playerInfo.getVerified(), appId, channelId);

                        TongjiManger.loginTJ(activity, String.valueOf(0), playerInfo.getUid(), true);
                        SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(),
                                code, playerInfo, certificationInfo, "账号登录成功");
                        sendLoginStatistics();

                        // HttpUserService is started from the application context, so the start
                        // holds no reference to this activity, which finishes a few lines below.
                        Intent intent = new Intent(activity.getApplicationContext(), HttpUserService.class);
                        activity.getApplicationContext().startService(intent);

                        // Missing idno or realname leads to certification first; otherwise a
                        // missing phone leads to phone binding; with all three present the
                        // floating window starts at once. In the first two cases startFloating
                        // runs only from that flow's callback.
                        if (TextUtils.isEmpty(playerInfo.getIdno()) || TextUtils.isEmpty(playerInfo.getRealname())) {
                            SDKManage.doCertification(activity, playerInfo.getIdno(), playerInfo.getRealname(), new CertificationCallBackLister() {
                                @Override
                                public void onCertificationEventCallBack(CertificationEventResultInfo eventResultInfo) {
                                    SDKApi.getInstance().startFloating();
                                }
                            });
                        } else if (TextUtils.isEmpty(playerInfo.getPhone())){
                            SDKManage.doBindphone(activity, new BindingCallBackLister() {
                                        @Override
                                        public void onBindingEventCallBack(BindingEventResultInfo eventResultInfo) {
                                            SDKApi.getInstance().startFloating();
                                        }
                                    });
                        }else {
                            SDKApi.getInstance().startFloating();
                        }

                        // Runs right after the follow-up flow is started, without waiting for its
                        // callback.
                        finish();
                    }
                });
            }
        });

    }


}
