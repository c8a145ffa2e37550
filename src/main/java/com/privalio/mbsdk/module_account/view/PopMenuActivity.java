/*
 * Shows a small menu with an account entry and a kefu entry; each entry opens its activity and
 * finishes this menu, so the menu does not stay behind the new page. The red dot on the account
 * entry stays visible until a phone number is stored under shareprefs_phone.
 */
package com.privalio.mbsdk.module_account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class PopMenuActivity extends BaseActivity {

    public Activity hostActivity;
    public ImageView accountRedDot;
    public LinearLayout accountItem;
    public LinearLayout kefuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "privalio_sdk_pop_menu"));
        initViews();

    }

    /**
     * Leaves the window scale values as they are passed in.
     */
    @Override
    public void getFloatWindowScale(WindowScale windowScale) {

    }

    public final void initViews(){
        accountItem = findViewById(SDKInflaterUtils.getId(this, "sdk_popmenu_account"));
        kefuItem = findViewById(SDKInflaterUtils.getId(this, "sdk_popmenu_kefu"));
        accountRedDot = findViewById(SDKInflaterUtils.getId(this, "sdk_popmenu_account_reddot"));

        bindClickListeners();
        //如果已经绑定了手机号码，则小红点隐藏
        String phone = SharedPrefs.getValue(hostActivity, "shareprefs_phone", "");
        SharedPrefs.getValue(hostActivity, "shareprefs_idno", "");
        // Only a non-empty stored phone hides the dot, and INVISIBLE keeps its layout space.
        if(!TextUtils.isEmpty(phone)){
            accountRedDot.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindClickListeners(){
        accountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostActivity, AccountCenterActivity.class));
                finish();
            }
        });
        kefuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(hostActivity, KefuActivity.class));
                finish();
            }
        });
    }
}
