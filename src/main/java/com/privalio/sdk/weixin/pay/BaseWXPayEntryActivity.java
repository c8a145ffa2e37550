/*
 * Receives WeChat OpenSDK pay callbacks, turns the outcome into a WxPayEventModel on EventBus, and
 * then closes itself. onCreate builds an IWXAPI from the ParamModel app id and passes the
 * launching intent to it, and onNewIntent sends later intents through that same instance.
 * Responses whose type is not COMMAND_PAY_BY_WX post nothing, and each onResp path ends in finish.
 */
package com.privalio.sdk.weixin.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.util.WXRetCode;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调activity(请继承)
 *
 */
@SuppressWarnings("unused")
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler, NotProguard {

    private IWXAPI mApi;
    private String mAppId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = ParamModel.getInstance().getAppId();
        mApi = WXAPIFactory.createWXAPI(this, mAppId, false);
        try {
            // Only onResp calls finish, so an intent the SDK does not take closes the activity
            // here.
            if (!mApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logs.w("wx resp code -> " + resp.errCode);

        // 0 and -2 are the OpenSDK ERR_OK and ERR_USER_CANCEL codes; a pay success maps to SUCCESS
        // and a pay cancel to PAY_CANCLE.
        switch (resp.errCode) {
            case 0:
                if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    finish();
                    return;
                } else {

                    WxPayEventModel eventModel = new WxPayEventModel(WXRetCode.SUCCESS,
                            "微信支付成功");
                    EventBus.getDefault().post(eventModel);
                    finish();
                    return;
                }
            case -2:
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    WxPayEventModel eventModel = new WxPayEventModel(
                            WXRetCode.PAY_CANCLE, "微信支付取消");
                    EventBus.getDefault().post(eventModel);
                    finish();
                    return;
                }
                // A non-pay cancel falls through to the shared block below, which posts nothing
                // for it and just finishes.
                break;
            default:
                break;
        }

        // Reached for every other errCode, for example -1, so a pay response that gets here is
        // reported as FAIL.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayEventModel eventModel = new WxPayEventModel(
                    WXRetCode.FAIL, "微信支付失败");
            EventBus.getDefault().post(eventModel);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
