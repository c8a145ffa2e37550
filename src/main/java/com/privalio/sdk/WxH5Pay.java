/*
 * Starts a WeChat H5 payment and reports its outcome to one caller-supplied callback. h5pay
 * registers the singleton on the default EventBus and keeps the callback. It then either fails at
 * once when the WeChat package is absent or hands the order data to FYH5PayActivity. The result
 * comes back later as a WxH5PayEventModel event, which onH5PayMsg receives on the main thread,
 * unregisters, and turns into SUCCESS or FAIL.
 */
package com.privalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.weixin.R;
import com.privalio.sdk.weixin.h5pay.FYH5PayActivity;
import com.privalio.sdk.weixin.h5pay.IH5PayCallBack;
import com.privalio.sdk.weixin.h5pay.WxH5PayEventModel;
import com.privalio.sdk.weixin.util.WXRetCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信H5支付
 */

public class WxH5Pay implements NotProguard {

    private static final String TAG = "xsl_" + WxH5Pay.class.getSimpleName();

    private static WxH5Pay instance;

    private WxH5Pay() {
    }

    public static synchronized WxH5Pay getInstance() {
        if (instance == null) {
            instance = new WxH5Pay();
        }
        return instance;
    }

    /**
     * Overwritten by each h5pay call, so when payments overlap, the result event reaches only the
     * latest callback.
     */
    private IH5PayCallBack mCallBack;

    /**
     * 微信H5支付
     *
     * @param activity  上下文
     * @param token     用户token
     * @param itemName  商品名称
     * @param itemPrice 支付金额（分）
     * @param attach    透传参数
     * @param callBack  支付回调接口
     */
    public void h5pay(Activity activity, String token, String itemName, int itemPrice, String attach, IH5PayCallBack callBack) {

        /*注册eventBus*/
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            // Registered before the install check and the launch so the result event posted later
            // has a subscriber. The isRegistered guard avoids the EventBus exception for
            // registering the same object twice.
            EventBus.getDefault().register(getInstance());
        }

        mCallBack = callBack;

        /*判断用客户端是否存在*/
        if (!isWeixinAvailable(activity)) {
            Toast.makeText(activity, "您未安装微信客户端，请下载并安装微信客户端", Toast.LENGTH_SHORT).show();
            // Here the outer code is NO_WX_APP while the model carries FAIL, the wx_notice string
            // and an empty third field.
            mCallBack.onResult(WXRetCode.NO_WX_APP, new WxH5PayEventModel(WXRetCode.FAIL, activity.getResources().getString(R.string.wx_notice), ""));
        } else {
            FYH5PayActivity.wxH5Pay(activity, token, itemName, itemPrice, attach);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5PayMsg(WxH5PayEventModel payInfo) {
        EventBus.getDefault().unregister(getInstance());
        // A null event or code FAIL maps to FAIL; any other code, not only SUCCESS, maps to
        // SUCCESS.
        if (payInfo == null || payInfo.getCode() == WXRetCode.FAIL) {
            mCallBack.onResult(WXRetCode.FAIL, payInfo);
        } else {
            mCallBack.onResult(WXRetCode.SUCCESS, payInfo);
        }
    }

    /**
     * 判断用户是否安装微信客户端
     */
    public static boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                // Exact package-name match over every installed package. The first hit returns
                // true, and an empty or null list gives false.
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
