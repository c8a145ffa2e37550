/*
 * Shows a hint dialog whose one button opens CertificationActivity and closes this screen, while
 * back only closes it. onCreate inflates the layout by name through SDKInflaterUtils, then
 * initViews finds the button and attaches its listener.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

public class CertGotoHintActivity extends BaseActivity {

    public Activity activity;
    public Button quitButton;
    public void getFloatWindowScale(WindowScale windowScale) {

    }

    public final void initViews(){
        quitButton = findViewById(SDKInflaterUtils.getId(this,"phoneu_game_sdk_btn_quitcerthint"));
        initListeners();
    }

    public final void initListeners(){
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The certification screen is started before finish, so it replaces this hint in
                // the back stack.
                startActivity(new Intent(activity, CertificationActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this,"privalio_game_sdk_certhint_dialog"));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
