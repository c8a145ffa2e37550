/*
 * Shows the saved accounts for a one-tap login: it preselects the first entry of the reversed
 * token cache and lets a popup pick another, then signs in with that entry's stored account and
 * password. initViews builds the shared lists and fields, then the popup, then the listeners. The
 * popup's item click rewrites account, password and loginType, which doLogin reads. After a
 * successful login, the player data is saved, the host project is told, statistics go out and a
 * service starts. The user is then sent through certification or phone binding, or straight to
 * SDKApi.startFloating, and the screen closes.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickLoginActivity extends BaseActivity {

    public Activity activity;
    /**
     * Tracks which arrow image is shown; true means the down arrow. The arrow click toggles it,
     * and the popup's dismiss listener resets it to true.
     */
    public boolean isPopupHidden = true;

    public RelativeLayout quickLoginLayout;//一键登录布局
    public TextView accountTextView;
    public TextView loginTextView;
    public TextView changeAccountTextView;
    public CheckBox agreeCheckBox;
    public ImageView arrowIcon;

    /**
     * 账号数据
     */
    public String account = "";
    /**
     * Credentials sent by doLogin. Both stay empty when the cache holds no tokens.
     */
    public String password = "";
    /**
     * Built from userTokens after the reversal, one bean per token in the same order, so a popup
     * position indexes both lists alike. The popup adapter is given this same list.
     */
    public List<AccountBean> accountBeans;
    public List<UserToken> userTokens;
    public ListPopupWindowAdapter popupAdapter;
    public ListPopupWindow accountPopupWindow;
    /**
     * Login type of the selected saved entry (the first one until the popup picks another); it
     * gates the password check in doLogin and goes to the login statistics.
     */
    public int loginType = 0;

    /**
     * Opens this screen from the given activity, passing switchAccount as the "switchaccount"
     * extra.
     */
    public static void login(Activity activity, int switchAccount) {
        Intent intent = new Intent(activity, QuickLoginActivity.class);
        intent.putExtra("switchaccount", switchAccount);
        activity.startActivity(intent);
    }

    /**
     * Fractions of the screen this window fills: 0.6 wide in both orientations, 0.5 high in
     * landscape and 0.6 high in portrait.
     */
    @Override
    public void getFloatWindowScale(BaseActivity.WindowScale scale) {
        scale.landscapeWidthScale = 0.6f;
        scale.landscapeHeightScale = 0.5f;
        scale.portraitWidthScale = 0.6f;
        scale.portraitHeightScale = 0.6f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = QuickLoginActivity.this;
        // Layout and view ids are looked up by name at runtime, so initViews must run after
        // setContentView.
        setContentView(SDKInflaterUtils.getLayoutId(this,"activity_quick_login"));
        initViews();
    }

    public final void initViews() {
        quickLoginLayout = findViewById(SDKInflaterUtils.getId(this, "game_sdk_quick_login_rl"));
        accountTextView = findViewById(SDKInflaterUtils.getId(this,"game_sdk_qaccountphone_tv"));
        loginTextView = findViewById(SDKInflaterUtils.getId(this,"tv_quicklogin_tvlogin"));
        changeAccountTextView = findViewById(SDKInflaterUtils.getId(this,"game_sdk_quicklogin_change_account"));
        agreeCheckBox = findViewById(SDKInflaterUtils.getId(this,"game_sdk_quicklogin_agree_cb"));
        arrowIcon = findViewById(SDKInflaterUtils.getId(this,"icon_down"));
        LinearLayout quickLL = findViewById(SDKInflaterUtils.getId(this, "game_sdk_quicklogin_qhaccount"));
        RelativeLayout accountLL = findViewById(SDKInflaterUtils.getId(this,"game_sdk_phone_login_rl"));
        accountBeans = new ArrayList<>();
        // The cached list is reversed in place, so the entry at its end becomes index 0. On a null
        // or empty list no beans are made, account and password stay empty, loginType stays 0 and
        // the text view keeps its layout text.
        userTokens = UserDataCache.getUserTokenList();
        if (userTokens != null && userTokens.size() > 0) {
            Collections.reverse(userTokens);
            for (UserToken token : userTokens) {
                AccountBean accountBean = new AccountBean(token.getAccount(), token.getPwd(), token.getTime());
                accountBeans.add(accountBean);
            }
            accountTextView.setText(accountBeans.get(0).getAccount());
            account = userTokens.get(0).getAccount();
            password = userTokens.get(0).getPwd();
            loginType = userTokens.get(0).getLoginType();
        }
        Logs.e("lists= "+accountBeans.toString());
        // The popup must exist before initListeners, because the arrow click calls
        // accountPopupWindow.show().
        initPopup(quickLoginLayout, accountTextView);
        /**
         * 取记住本地的是否勾选标志
         */
        boolean quickLoginChecked = SharedPrefs.getValue(activity, "shareprefs_quicklogin", true);
        if (quickLoginChecked) {
            agreeCheckBox.setChecked(true);
        } else {
            agreeCheckBox.setChecked(false);
        }
        // Listeners are attached after setChecked, so setting the initial state does not write the
        // preference back.
        initListeners();
    }

    public final void initListeners() {
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        changeAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开账号登陆页面
                AccountManager.getInstance().clearLoginInfo(activity);
                Intent intent = new Intent(QuickLoginActivity.this, LoginAccountActivity.class);
                startActivity(intent);
                finish();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //保存本地标志
                if (isChecked) {
                    SharedPrefs.putValue(activity, "shareprefs_quicklogin", true);
                } else {
                    SharedPrefs.putValue(activity, "shareprefs_quicklogin", false);
                }
            }
        });
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopupHidden) {
                    arrowIcon.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_up")));
                    isPopupHidden = false;
                } else {
                    arrowIcon.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_down")));
                    isPopupHidden = true;
                }
                // With no saved entries only the toast appears and no popup opens. The arrow has
                // already been flipped above.
                if(accountBeans.size() == 0){
                    ToastUtil.show(activity,"暂无保存记录");
                    return;
                }
                accountPopupWindow.show();
            }
        });
    }

    /**
     * Builds a 110dp-high list popup that wraps its content's width and is anchored under the
     * quick-login layout. The adapter receives the bean list, the text view and the popup itself.
     */
    public final void initPopup(RelativeLayout quickLoginLayout, final TextView accountTextView) {
        accountPopupWindow = new ListPopupWindow(activity);
        popupAdapter = new ListPopupWindowAdapter(accountBeans, activity, accountTextView, accountPopupWindow);
        accountPopupWindow.setAdapter(popupAdapter);
        accountPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopupWindow.setHeight(StringUtils.dp2px(110));
        accountPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "switch_account_list_bg")));
        accountPopupWindow.setAnchorView(quickLoginLayout);
        // Modal, so the popup takes input focus while it is shown.
        accountPopupWindow.setModal(true);
        accountPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 点击弹窗设置显示的账号和密码
                 */
                accountTextView.setText(accountBeans.get(position).getAccount());
                // Relies on accountBeans and userTokens sharing one order. Account, password
                // and login type are taken from the chosen entry.
                account = userTokens.get(position).getAccount();
                password = userTokens.get(position).getPwd();
                loginType = userTokens.get(position).getLoginType();
                // Dismissing runs the dismiss listener below, which restores the down arrow.
                accountPopupWindow.dismiss();
            }
        });
        // Runs on every dismissal path, whether an item was chosen or the user tapped outside, so
        // isPopupHidden stays in step with the arrow.
        accountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(SDKInflaterUtils.getDrawableId(activity, "icon_down")));
                isPopupHidden = true;
            }
        });
    }

    /**
     * Returns silently, with no request and no message, when the entry has a nonzero loginType and
     * no password. For example, loginType 2 with password "" does nothing, while loginType 0 sends
     * the request even with an empty password.
     */
    public final void doLogin() {
        if (loginType != 0 && TextUtils.isEmpty(password)) {
            return;
        }
        // Both results are moved to the UI thread before they dismiss the message view, touch
        // dialogs or finish the activity.
        HttpRequest.doLogin(activity ,account,password,new HttpLoginCallBack(){
            @Override
            public void onSuccess(final int code, final PlayerInfo playerInfo, final CertificationInfo certificationInfo,final String appId,final String channelId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                                PushMsgView.getInstance().dismiss(activity);
                                // Saves the returned player fields together with the account and
                                // password that were used for this login.
                                SDKManage.saveloginData(
                                        activity,
                                        0,
                                        playerInfo.getUid(),
                                        account,
                                        password,
                                        playerInfo.getToken(),
                                        playerInfo.getApp_key(),
                                        playerInfo.getIdno(),
                                        playerInfo.getPhone(),
                                        playerInfo.getRealname(),
                                        playerInfo.getNew_user(),
                                        playerInfo.getVerified(),
                                        appId,
                                        channelId
                                );

                                // Success is recorded under the entry's loginType, passed as a
                                // string, together with the player's uid.
                                TongjiManger.loginTJ(activity,String.valueOf(loginType),playerInfo.getUid(),true);
                                SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(),code,playerInfo,certificationInfo,"快速登录成功");
                                // Reads the uid from shared preferences, not from playerInfo.
                                reportLoginStatistics();
                                Intent intent = new Intent(activity.getApplicationContext(), HttpUserService.class);
                                activity.getApplicationContext().startService(intent);
                                // Routing after login. If the id number and real name are both
                                // present and a phone is present, floating starts at once. If the
                                // phone is missing, phone binding runs and floating starts in its
                                // callback. If either the id number or the real name is empty,
                                // certification runs first, and floating starts in its callback.
                                if(!TextUtils.isEmpty(playerInfo.getIdno()) && !TextUtils.isEmpty(playerInfo.getRealname())){
                                    if(!TextUtils.isEmpty(playerInfo.getPhone())){
                                        SDKApi.getInstance().startFloating();
                                    }else{
                                        SDKManage.doBindphone(activity, new BindingCallBackLister() {
                                            @Override
                                            public void onBindingEventCallBack(BindingEventResultInfo bindingEventResultInfo) {
                                                SDKApi.getInstance().startFloating();
                                            }
                                        });
                                    }
                                }else{
                                    SDKManage.doCertification(activity, playerInfo.getIdno(), playerInfo.getRealname(), new CertificationCallBackLister() {
                                        @Override
                                        public void onCertificationEventCallBack(CertificationEventResultInfo certificationEventResultInfo) {
                                            SDKApi.getInstance().startFloating();
                                        }
                                    });
                                }
                                // Runs right after those flows are launched, without waiting for
                                // their callbacks.
                                finish();
                    }
                });
            }

            @Override
            public void onFailure(int code,final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                                PushMsgView.getInstance().dismiss(activity);
                                // The host is given LOGIN_FAILURE with empty PlayerInfo and
                                // CertificationInfo objects and the server message. The failure is
                                // also recorded with an empty uid.
                                SDKManage.CallBackToProject(AccountManager.getInstance().getGameActivity(),EventTypeCode.LOGIN_FAILURE,new PlayerInfo(),new CertificationInfo(),msg);
                                TongjiManger.loginTJ(activity,String.valueOf(loginType),"",false);
                    }
                });
            }
        });
    }


    /**
     * 上报统计
     */
    public final void reportLoginStatistics() {
        // Defaults to an empty uid when none is stored.
        String uid = SharedPrefs.getValue(activity, "shareprefs_uid", "");
        // The statistics result is ignored.
        StatisticsRequest.doStatisticsApi(activity,uid, "0", "login", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object result) {

            }
        });
    }

}
