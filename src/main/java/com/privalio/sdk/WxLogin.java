/*
 * Runs WeChat OAuth login and reports the result to one stored callback. onLogin keeps the
 * activity and callback, writes the app and game ids into the shared ParamModel and registers the
 * singleton on EventBus. onWxLogin then creates and registers the WeChat API and sends a SendAuth
 * request. The login result is not returned by sendReq; it comes back as a WxLoginEventModel event
 * that wxLoginMsg receives on the main thread, unregisters and passes on.
 */
package com.privalio.sdk;

import android.app.Activity;
import android.util.Base64;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.login.ILoginCallBack;
import com.privalio.sdk.weixin.login.WxConfig;
import com.privalio.sdk.weixin.login.WxLoginEventModel;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.util.WXRetCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxLogin implements NotProguard {

    private static WxLogin instance;

    public static synchronized WxLogin getInstance() {
        if (instance == null) {
            instance = new WxLogin();
        }
        return instance;
    }

    private IWXAPI api;

    private Activity mActivity;

    private ILoginCallBack mCallBack;

    /**
     * 微信登录
     *
     * @param activity 上下文
     * @param appId    微信Id
     * @param gameId   游戏Id
     * @param callBack 微信登陆回调
     */
    public void onLogin(Activity activity, String appId, String gameId, ILoginCallBack callBack) {

        mActivity = activity;

        mCallBack = callBack;

        ParamModel.getInstance().setAppId(appId);
        ParamModel.getInstance().setGameId(gameId);

        // Registered before the request goes out so the reply event has a subscriber; the guard
        // prevents registering twice.
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            EventBus.getDefault().register(getInstance());
        }

        onWxLogin(activity, appId, callBack);
    }

    private void onWxLogin(Activity activity, String appId, ILoginCallBack callBack) {

        try {
            api = WXAPIFactory.createWXAPI(activity, appId, false);
            api.registerApp(appId);
            if (!api.isWXAppInstalled()) {
                String des = "用户未安装微信客户端";
                // NO_WRAP keeps the Base64 text free of line breaks. In the callback below, the
                // model gets NO_WX_APP while the outer code is FAIL.
                String desc = Base64.encodeToString(des.getBytes(), Base64.NO_WRAP);//Base64编码
                callBack.onResult(WXRetCode.FAIL, new WxLoginEventModel(WXRetCode.NO_WX_APP, desc, "", "", "", "", ""));
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = WxConfig.SCOPE;
                req.state = WxConfig.STATE;
                api.sendReq(req);
            }
        } catch (Exception e) {
            // Any exception, for instance from createWXAPI, is only printed; the callback is not
            // called on this path.
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginMsg(WxLoginEventModel eventModel) {
        EventBus.getDefault().unregister(getInstance());
        // Only SUCCESS maps to SUCCESS; every other code maps to FAIL, the reverse default of the
        // pay handlers.
        if (eventModel.getCode() == WXRetCode.SUCCESS) {
            mCallBack.onResult(WXRetCode.SUCCESS, eventModel);
        } else {
            mCallBack.onResult(WXRetCode.FAIL, eventModel);
        }
    }
}
