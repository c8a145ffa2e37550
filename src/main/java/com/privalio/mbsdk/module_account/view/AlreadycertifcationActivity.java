/*
 * Read-only page for a certified user: it shows the stored real name and ID number, masked through
 * IDNOUtils. The back button, the done button and the back key all restart the account center and
 * finish; close only finishes.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.IDNOUtils;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

/**
 * 已认证页面
 */
public class AlreadycertifcationActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView closeButton;
    public TextView doneButton;
    public TextView nameText;
    public TextView idText;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_already_certification"));
        initViews();
    }

    public final void initViews() {
        nameText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadycert_name"));
        idText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_alreadycert_idno"));
        backButton = findViewById(SDKInflaterUtils.getId(this, "back_alreadycert__iv"));
        closeButton = findViewById(SDKInflaterUtils.getId(this, "close_alreadycert__iv"));
        doneButton = findViewById(SDKInflaterUtils.getId(this, "tv_alreadycert_backb"));
        // Listeners are attached before the texts are filled; this order is harmless because none
        // of the handlers reads the name or ID.
        setListeners();
        // Missing keys give "", which is passed to the masking helpers as it is.
        String name = SharedPrefs.getValue(activity, "shareprefs_realname", "");
        String idno = SharedPrefs.getValue(activity, "shareprefs_idno", "");
        nameText.setText(IDNOUtils.getNameYingCang(name));
        idText.setText(IDNOUtils.getIDNOYingCang(idno));
    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AccountCenterActivity.class));
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AccountCenterActivity.class));
                finish();
            }
        });
        // Close finishes without reopening the account center, which leaves the account flow.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The back key matches the back and done buttons and consumes the event; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(activity, AccountCenterActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
    }
}
