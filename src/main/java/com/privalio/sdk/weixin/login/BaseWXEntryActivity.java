/*
 * Receives WeChat OpenSDK callbacks for login and share, turns each into an EventBus event, and
 * then closes itself. onCreate reads the app id and game id from the ParamModel singleton, builds
 * an IWXAPI with that app id and passes the launching intent to it. onNewIntent sends later
 * intents through the same instance. The SDK then calls onResp: a successful login runs loginAPI
 * and posts a WxLoginEventModel carrying the auth code, a successful share posts a
 * WxShareEventModel, and failures go through handleFailed. Each onResp call ends in finish.
 */
package com.privalio.sdk.weixin.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.share.WxShareEventModel;
import com.privalio.sdk.weixin.util.URLUtil;
import com.privalio.sdk.weixin.util.WXRetCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登陆回调的Activity（请继承）
 */
@SuppressWarnings("unused")
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler, NotProguard {
    private final static String TAG = "pu_BaseWXEntryActivity";
    /**
     * Compared with resp.getType() to choose the login branch in onResp; share responses are
     * recognised by their class instead.
     */
    private final static int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private IWXAPI mApi;

    private String mAppId = "";

    private String mGameId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = ParamModel.getInstance().getAppId();
        mGameId = ParamModel.getInstance().getGameId();

        mApi = WXAPIFactory.createWXAPI(this, mAppId, false);

        try {
            // Only onResp calls finish, so when the SDK does not take the intent the activity
            // closes here instead of staying open with nothing to end it.
            if (!mApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so getIntent returns this one from now on.
        setIntent(intent);
        // Relies on mApi having been built in onCreate.
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.w(TAG, "wx resp code -> " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.w(TAG, "wx resp code -> " + resp.errCode);

        int type = resp.getType();
        // A successful login goes on to loginAPI and posts the auth code; a successful share posts
        // success.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (type == RETURN_MSG_TYPE_LOGIN) {
                // The cast assumes a type-1 response is a SendAuth.Resp; loginAPI runs before the
                // success event is posted, and an exception inside it does not stop that post.
                loginAPI(((SendAuth.Resp) resp).code);
                EventBus.getDefault().post(new WxLoginEventModel(WXRetCode.SUCCESS, "微信登录成功", ((SendAuth.Resp) resp).code, "", "", "", ""));
            } else if (resp instanceof SendMessageToWX.Resp) {
                EventBus.getDefault().post(new WxShareEventModel(WXRetCode.SUCCESS, "微信分享成功"));
            }
        } else {
            // Any non-OK errCode comes here; a response that is neither auth nor share posts
            // nothing and only finishes.
            handleFailed(resp);
        }
        finish();
    }

    /**
     * 登录或分享失败callback
     * @param resp resp
     */
    private void handleFailed(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            wxLoginFail();
        } else if (resp instanceof SendMessageToWX.Resp) {
            wxShareFail();
        }
    }

    /**
     * 组装登录请求参数并打印
     * @param code code
     */
    private void loginAPI(String code) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("gameId", mGameId);
            loginInfo.put("appId", mAppId);
            loginInfo.put("code", code);

            // The JSON holding gameId, appId and code is URL-encoded as UTF-8, so for example its
            // braces and quotes become %7B and %22, and it is stored under the dataInfo key.
            params.put("dataInfo", URLEncoder.encode(loginInfo.toJSONString(), "utf-8"));
            String wxLoginUrl = URLUtil.BASEURL + URLUtil.WXLOGIN;
            Log.i(TAG, "wxlogin url= " + wxLoginUrl);
            // Only the key set is logged, so the auth code itself stays out of the log.
            Log.i(TAG, "wxlogin params= " + params.keySet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信登录失败
     */
    private void wxLoginFail() {
        String ret_msg = Base64.encodeToString("用户取消授权".getBytes(), Base64.NO_WRAP);
        // Every failed auth response is reported as CANCLE_WX with this Base64 text, whatever its
        // errCode; NO_WRAP keeps the encoded text on one line.
        WxLoginEventModel loginEventModel = new WxLoginEventModel(WXRetCode.CANCLE_WX, ret_msg, "", "", "", "",
                "");
        EventBus.getDefault().post(loginEventModel);
    }

    /**
     * 微信分享失败
     */
    private void wxShareFail() {
        String ret_msg = Base64.encodeToString("用户取消分享".getBytes(), Base64.NO_WRAP);
        WxShareEventModel shareEventModel = new WxShareEventModel(WXRetCode.CANCLE_WXSHARE, ret_msg);
        EventBus.getDefault().post(shareEventModel);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
