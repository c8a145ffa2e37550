/*
 * Application subclass that, at process start, stores itself in a static field, reads the
 * statistics channel, asks MiitHelper for the device IDs and then starts that channel's statistics
 * modules. The OAID comes back through the MiitHelper callback into a volatile static. The support
 * flag is set from outside through setIsSupportOaid. Both are read through static getters. The
 * channel has to be read before initTongji runs, because that method branches only on the stored
 * field.
 */
package com.privalio.mbsdk.module_account;

import android.app.Application;

import com.obleren.sdk.ali_gism.AliGism;
import com.obleren.sdk.baiduadaction.BaiduAdAction;
import com.obleren.sdk.guangdiantong.Guangdiantong;
import com.obleren.sdk.ocean.Ocean;
import com.privalio.mbsdk.module_account.tongji.MiitHelper;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.sdk.baseutils.log.Logs;

/**
 * Keeps the application instance, its statistics channel and the OAID, and starts the statistics
 * modules of that channel.
 */
public class XSLSDKApplication extends Application {

    private static XSLSDKApplication mApplication;
    /**
     * volatile so that a value written by the MiitHelper callback or by setIsSupportOaid is seen
     * by readers on any thread; getOaid returns null until the callback has run.
     */
    private static volatile String oaid;
    private static volatile boolean isSupportOaid;

    /**
     * Stays -1 until onCreate reads the channel; -1, 2 or any unknown value falls to initTongji's
     * logging branch.
     */
    private int tongji_channel = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Must come before initTongji, which reads this field; otherwise every launch would take
        // the -1 branch and start nothing.
        tongji_channel = TongjiManger.getTJChannel(this);

        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                oaid = ids;
            }
        }).getDeviceIds(this);

        initTongji();
    }

    /**
     * Routed as TongjiManger routes events: 0 GDT and Ocean, 1 GDT, 2 Ocean, 3 Baidu, 4 AliGism.
     * Ocean alone (channel 2) is started by SDKApi.init.
     */
    private void initTongji() {
        if (tongji_channel == 0) {
            Guangdiantong.getInstance().onInit(this);
            Ocean.getInstance().onInit(this);
        } else if (tongji_channel == 1) {
            Guangdiantong.getInstance().onInit(this);
        } else if (tongji_channel == 3) {
            BaiduAdAction.getInstance().onInit(this);
        } else if (tongji_channel == 4) {
            AliGism.getInstance().onInit(this);
        } else {
            Logs.i("tongji_channel= " + tongji_channel + " 此时不初始化统计");
        }
    }

    /**
     * Null before onCreate has run, so callers in code that runs earlier get no instance.
     */
    public static XSLSDKApplication getmApplication() {
        return mApplication;
    }

    public int getTongji_channel() {
        return tongji_channel;
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    /**
     * Same as the one-argument form, but also logs the error code that came with the result.
     */
    public static void setIsSupportOaid(boolean isSupport, int errCode) {
        isSupportOaid = isSupport;
        Logs.d("isSupportOaid= " + isSupport + " errCode= " + errCode);
    }
}
