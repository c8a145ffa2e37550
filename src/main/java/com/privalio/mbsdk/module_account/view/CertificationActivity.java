/*
 * Shows a real-name verification form and reports the outcome to whoever opened it. A caller
 * starts it through cert, which puts the caller's listener in a static field and passes a pageFrom
 * tag in the intent extras. onCreate reads that tag, binds the views and listeners, then sets the
 * close button's visibility from the stored verified flag. On submit, the name and ID number are
 * checked locally and sent with HttpRequest.doCertification. Success, failure or cancel is passed
 * to the listener through CallBackToProject, but only when the tag is the game-cert one; the back
 * button and back key route by the same tag.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.IDNOUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class CertificationActivity extends BaseActivity implements CertificationCallBackLister {
    /**
     * Static, so the listener set by cert is reachable from the activity instance it starts; each
     * cert call replaces it for all instances.
     */
    public static CertificationCallBackLister certificationCallBack;
    public static String pageFrom_Login = "from_login";
    public static String pageFrom_GAMECERT = "from_gamecert";
    public static String pageFrom_AccountCenter = "from_accountcenter";
    /**
     * Replaced in onCreate by the intent extra, which is null when absent; every comparison calls
     * equals on the tag constants, so null matches none of them.
     */
    public String pageFrom = "";
    public Activity activity;

    /**
     * Starts true and is updated by loadVerifiedState; it drives the close button's visibility and
     * whether the back key on the game-cert path reports a cancel.
     */
    public boolean certificationRequired = true;

    public ImageView closeView;
    public TextView submitView;
    public ImageView backView;
    public ClearEditText nameEdit;
    public ClearEditText idNoEdit;

    /**
     * The listener is stored before startActivity, so it is in place before the new instance can
     * report anything.
     */
    public static void cert(Activity activity, String pageFrom, CertificationCallBackLister callback) {
        certificationCallBack = callback;
        Intent intent = new Intent(activity, CertificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageFrom", pageFrom);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Wraps the flags and age in a CertificationInfo inside a CertificationEventResultInfo; if no
     * listener was registered, the result is dropped silently.
     */
    public void CallBackToProject(int statusCode, boolean isVerified, boolean isAdult, String age, String msg, int eventType) {
        CertificationEventResultInfo result = new CertificationEventResultInfo();
        CertificationInfo certification = new CertificationInfo(isVerified, isAdult, age);
        result.setEventType(eventType);
        result.setStatusCode(statusCode);
        result.setCertificationInfo(certification);
        result.setMsg(msg);
        if (certificationCallBack != null) {
            certificationCallBack.onCertificationEventCallBack(result);
        }
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
        windowScale.landscapeWidthScale = 0.60f;
        windowScale.landscapeHeightScale = 0.65f;
        windowScale.portraitWidthScale = 0.60f;
        windowScale.portraitHeightScale = 0.60f;
    }
    @Override
    public void onCertificationEventCallBack(CertificationEventResultInfo result) {
        certificationCallBack.onCertificationEventCallBack(result);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout id is looked up by name at runtime through SDKInflaterUtils.
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_certification"));
        // pageFrom must be set before initViews, which hides the back button for game-cert and
        // wires listeners that compare this value.
        pageFrom = getIntent().getStringExtra("pageFrom");
        initViews();
        // Runs after initViews because it needs closeView to be bound.
        loadVerifiedState();
    }

    // 根据已保存的实名状态决定关闭按钮是否可见
    public final void loadVerifiedState() {
        // Mapping: empty gives false, "0" gives true, "1" gives false, and any other value leaves
        // the field at its current value (initially true); e.g. a stored "0" makes the close
        // button visible.
        String verified = SharedPrefs.getValue(activity, "shareprefs_verified", "");
        if(TextUtils.isEmpty(verified) ){
            certificationRequired = false;
        }else if("0".equals(verified) ){
            certificationRequired = true;
        }else  if("1".equals(verified) ){
            certificationRequired = false;
        }
        if(certificationRequired){
            closeView.setVisibility(View.VISIBLE);
        }else{
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    public final void initListeners() {
        // Reopens the page the user came from (account center or login), then finishes in every
        // case; on game-cert this button is hidden.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageFrom_AccountCenter.equals(pageFrom)) {
                    Intent i = new Intent(activity, AccountCenterActivity.class);
                    startActivity(i);
                }
                if (pageFrom_Login.equals(pageFrom)) {
                    LoginAccountActivity.login(activity, 0);
                }
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the game-cert path tells the caller about the cancel; other paths just
                // close.
                if(pageFrom_GAMECERT.equals(pageFrom)){
                    CallBackToProject(EventTypeCode.CERTIFICATION_CANCEL, false, false, "", "certification cancel", TypeConfig.CERTIFICATION);
                }
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString();
                final String idNo = idNoEdit.getText().toString();
                // checkInput shows its own toast on failure, and the request is sent only when it
                // passes.
                if (checkInput(name,idNo)) {
                    HttpRequest.doCertification(activity, name,idNo, new HttpCallBack() {
                        @Override
                        public void onEventCallBack(final int code, final Object result) {

                            // Both branches post their work with runOnUiThread before showing
                            // toasts, calling the listener or finishing.
                            if (code == 200) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.show(activity, "实名认证成功");
                                        // 通知游戏实名认证结果
                                        if(pageFrom_GAMECERT.equals(pageFrom)){
                                            // age stays 0 if IDNOUtils throws, which makes isAdult
                                            // false and reports "0"; e.g. 18 gives isAdult true,
                                            // 17 gives false.
                                            int age=0;
                                            try {
                                                age= IDNOUtils.getAgeIDNO(idNo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            boolean isVerified=false;
                                            boolean isAdult=  age>=18;
                                            // isVerified depends only on both fields being
                                            // non-empty, not on anything in the server result.
                                            if(!TextUtils.isEmpty(idNo) && !TextUtils.isEmpty(name)){
                                                isVerified=true;
                                            }
                                            CallBackToProject(EventTypeCode.CERTIFICATION_SUCCESS, isVerified, isAdult, String.valueOf(age), "certification success", TypeConfig.CERTIFICATION);
                                        }
                                        // The ID number and name are saved on success for every
                                        // pageFrom, not only game-cert, before the page closes.
                                        SharedPrefs.putValue(activity, "shareprefs_idno", idNo);
                                        SharedPrefs.putValue(activity, "shareprefs_realname", name);
                                        finish();
                                    }
                                });
                            }else {
                                // On failure the page stays open for another try; the server
                                // result is shown and, for game-cert, also sent as a failure
                                // event.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.show(activity, "实名认证:" + result.toString());
                                        Logs.e(code + ":实名认证:" + result);
                                        if(pageFrom_GAMECERT.equals(pageFrom)){
                                            CallBackToProject(EventTypeCode.CERTIFICATION_FAILURE, false, false, "", "certification fail: "+result.toString(), TypeConfig.CERTIFICATION);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initViews() {
        nameEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_cert_name_et"));
        idNoEdit = findViewById(SDKInflaterUtils.getId(this, "game_sdk_cert_idno_et"));
        submitView = findViewById(SDKInflaterUtils.getId(this, "tv_cert_submit"));
        TextView exitGameText = findViewById(SDKInflaterUtils.getId(this, "exitgame_cert__tv"));
        backView = findViewById(SDKInflaterUtils.getId(this, "back_cert__iv"));
        closeView = findViewById(SDKInflaterUtils.getId(this, "close_cert__iv"));
        // For game-cert only the close button or the back key can leave the page.
        if (pageFrom_GAMECERT.equals(pageFrom)) {
            backView.setVisibility(View.INVISIBLE);
        }
        // Listeners are attached here, so every view field must already be bound.
        initListeners();
    }

    /**
     * 校验输入
     */
    public Boolean checkInput(String name,String idno) {
        // Checks run in order (empty name, empty ID, illegal name, ID length); the first failure
        // shows its toast and returns false.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show(activity, "姓名不能为空");
            return false;
        } else if (StringUtils.isEmpty(idno)) {
            ToastUtil.show(activity, "身份证号码不能为空");
            return false;
        } else {
            if(!StringUtils.isLegalName(name)){
                ToastUtil.show(activity, "姓名不合法，不能带数字和字母");
                return false;
            }
            // Only the length is checked here: 15 or 18 characters pass whatever they contain, and
            // a 17-character entry is rejected.
            if(idno.length()==15||idno.length()==18){
                return true;
            }
            else{
                ToastUtil.show(activity, "身份证号码不合法，只能18位或者15位");
                return false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed (returns true); on game-cert with certificationRequired
        // false, or with an unmatched pageFrom, the page stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (pageFrom_AccountCenter.equals(pageFrom)) {
                Intent i = new Intent(activity, AccountCenterActivity.class);
                startActivity(i);
                finish();
            } else if (pageFrom_Login.equals(pageFrom)) {
                LoginAccountActivity.login(activity, 0);
                finish();
            } else if(certificationRequired && pageFrom_GAMECERT.equals(pageFrom)){
                CallBackToProject(EventTypeCode.CERTIFICATION_CANCEL, false, false, "", "certification cancel", TypeConfig.CERTIFICATION);
                finish();
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
