/*
 * Shows a real-name check (name plus ID number) before payment, then hands the same order on to
 * PayActivity. payCert stores the caller's listener in a static field and starts the screen with
 * the order in extras; onCreate reads them back and wires the views. Submit validates the input
 * and calls HttpRequest.doCertification; a 200 result saves the ID and name to SharedPrefs and
 * moves on to PayActivity.pay. Skip and the back key go to PayActivity without certifying; every
 * path passes getPayCallBack(), so the listener set by payCert follows the order.
 */
package com.privalio.mbsdk.module_account.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;
import com.privalio.mbsdk.module_account.callback.PayCallBackLister;
import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.view.BaseActivity;
import com.privalio.mbsdk.module_account.widgets.ClearEditText;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class PayCertificationActivity extends BaseActivity implements PayCallBackLister {
    public ClearEditText nameEditText, idNoEditText;
    public TextView submitTextView, skipTextView;

    public String wxAppId = "";
    public String itemName = "";
    public int itemPrice = 0;
    public String attach = "";

    /**
     * Static, so it outlives any instance and is read after the screen is created; each payCert
     * call replaces the listener set by an earlier one.
     */
    public static PayCallBackLister payCallBack;

    public Activity activity;

    public static void payCert(Activity activity,String wxappId, String itemName, int itemPrice, String attach, PayCallBackLister lister) {
        // Stored before the activity starts so the new instance and PayActivity can both reach it
        // through getPayCallBack.
        payCallBack = lister;
        Intent intent = new Intent(activity, PayCertificationActivity.class);
        Bundle bundle = new Bundle();
        // These four keys must match the ones onCreate reads back.
        bundle.putString("wxappId", wxappId);
        bundle.putString("itemName", itemName);
        bundle.putInt("itemPrice",itemPrice);
        bundle.putString("attach",attach);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static PayCallBackLister getPayCallBack() {
        return payCallBack;
    }

    /**
     * Packs the values into a PayEventResultInfo and passes it to the registered listener; with no
     * listener set the event is dropped.
     */
    public void CallBackToProject(int statusCode, String message, int eventType, String attach, String orderNo) {
        PayEventResultInfo payEventResultInfo = new PayEventResultInfo(eventType, statusCode, message, attach, orderNo);
        if (payCallBack != null) {
            payCallBack.onPayEventCallBack(payEventResultInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and network callbacks below can use the activity as
        // their context.
        this.activity = this;
        setContentView(SDKInflaterUtils.getLayoutId(this, "activity_pay_certification"));
        // Expects to be started through payCert, which puts all four extras; itemPrice is unboxed
        // from Integer, so that key must be present.
        Bundle extras = getIntent().getExtras();
        wxAppId = (String) extras.get("wxappId");
        itemName = (String) extras.get("itemName");
        itemPrice = (Integer) extras.get("itemPrice");
        attach = (String) extras.get("attach");
        // bindViews finds the widgets and then calls bindListeners, so the listeners are attached
        // only after every view field is set.
        bindViews();
    }

    public final void bindViews() {
        // View ids are looked up by resource name at runtime through SDKInflaterUtils, not through
        // generated R constants.
        nameEditText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_paycert_name_et"));
        idNoEditText = findViewById(SDKInflaterUtils.getId(this, "game_sdk_paycert_idno_et"));
        submitTextView = findViewById(SDKInflaterUtils.getId(this, "tv_paycert_submit"));
        skipTextView = findViewById(SDKInflaterUtils.getId(this, "hulue_paycert__tv"));
        bindListeners();
    }

    public final void bindListeners() {

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping continues to payment with the unchanged order and the listener, and
                // closes this screen.
                PayActivity.pay(activity, wxAppId, itemName, itemPrice, attach, getPayCallBack());
                finish();
            }
        });

        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString();
                String idNo = idNoEditText.getText().toString();
                // The request is only sent when checkInput passes, so empty or malformed input
                // never reaches the server.
                if (checkInput(name, idNo)) {
                    HttpRequest.doCertification(activity, name, idNo, new HttpCallBack() {
                        @Override
                        public void onEventCallBack(int state, Object object) {
                            if (state == 200) {
                                // runOnUiThread runs the toast, the prefs writes and the activity
                                // start on the main thread, whichever thread delivers the result.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activity, "实名认证成功");
                                        // The ID number and name are saved only after the server
                                        // returns 200.
                                        SharedPrefs.putValue(activity, "shareprefs_idno", idNo);
                                        SharedPrefs.putValue(activity, "shareprefs_realname", name);
                                        PayActivity.pay(activity, wxAppId, itemName, itemPrice, attach, getPayCallBack());
                                        finish();
                                    }
                                });
                            } else {
                                // Any state other than 200 is only logged; the screen stays open
                                // and the user sees no message.
                                Logs.d(state + ":实名认证:" + object);
                            }
                        }
                    });
                }
            }
        });
    }

    // 检测输入信息
    public Boolean checkInput(String name, String idNo) {
        // Checks run in order: empty name, empty ID, name legality, then ID length. Either empty
        // case shows a toast and ends at the final return false. Example: name "张三" with an
        // 18-character ID returns true; the same name with a 17-character ID shows the length
        // toast and returns false. Only the length of the ID is checked here.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show(activity, "姓名不能为空");
        } else if (StringUtils.isEmpty(idNo)) {
            ToastUtil.show(activity, "身份证号码不能为空");
        } else if (!StringUtils.isLegalName(name)) {
            ToastUtil.show(activity, "姓名不合法，不能带数字和字母");
            return false;
        } else if (idNo.length() == 15 || idNo.length() == 18) {
            return true;
        } else {
            ToastUtil.show(activity, "身份证号码不合法，只能18位或者15位");
            return false;
        }
        return false;
    }

    @Override
    public void getFloatWindowScale(WindowScale windowScale) {
        // Fills the supplied WindowScale: 0.6 by 0.6 in portrait, and 0.6 wide by 0.65 high in
        // landscape.
        windowScale.portraitWidthScale = 0.6f;
        windowScale.portraitHeightScale = 0.6f;
        windowScale.landscapeWidthScale = 0.6f;
        windowScale.landscapeHeightScale = 0.65f;
    }

    @Override
    public void onPayEventCallBack(PayEventResultInfo payEventResultInfo) {
        // Relays the event to the listener registered through payCert.
        payCallBack.onPayEventCallBack(payEventResultInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back behaves like skip: it continues to PayActivity, closes this screen, and returns
            // true so the key is consumed; other keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
                PayActivity.pay(activity, wxAppId, itemName, itemPrice, attach, getPayCallBack());
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
