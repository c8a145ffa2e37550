/*
 * Shows a confirmation screen for real-name certification and passes the ID number and name it was
 * launched with to SDKManage.doCertification. The static jiepin method is the entry point that
 * packs these values into the intent extras which onCreate reads back. Pressing either the confirm
 * button or the back key starts certification, and the screen finishes at once without waiting for
 * the result.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.manage.SDKManage;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/***
 * 实名认证页面
 */
public class JiepinActivity extends BaseActivity {

    public Activity activity;

    public static String pageFrom_REG = "from_reg";//从注册页面跳转过来

    public String idNo = "";
    public String userName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(activity, "privalio_game_sdk_jiepin_dialog"));
        // Relies on the extras that jiepin puts into the intent; the screen must be started
        // through that method.
        Bundle bundle = getIntent().getExtras();
        String pageFrom = (String) bundle.get("pageFrom");
        idNo = (String) bundle.get("idno");
        userName = (String) bundle.get("name");
        initViews();
    }



    public final void initViews() {
        Button confirmBtn = findViewById(SDKInflaterUtils.getId(activity, "fhjp_game_sdk_btn_enter"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCertification();
            }
        });
    }

    /**
     * finish runs right after the request is handed off, so the callback that restarts the
     * floating window fires after this screen has closed.
     */
    public final void startCertification(){
        SDKManage.doCertification(activity, idNo, userName, new CertificationCallBackLister() {
            @Override
            public void onCertificationEventCallBack(CertificationEventResultInfo eventObject) {
                SDKApi.getInstance().startFloating();
            }
        });
        finish();
    }

    //跳转到实名认证页面
    public static void jiepin(Activity activity, String pageFrom, String idno, String name) {
        Intent intent = new Intent(activity, JiepinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageFrom", pageFrom);
        bundle.putString("idno", idno);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The back key cannot dismiss the screen without starting certification.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startCertification();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getFloatWindowScale(BaseActivity.WindowScale scale) {

    }
}
