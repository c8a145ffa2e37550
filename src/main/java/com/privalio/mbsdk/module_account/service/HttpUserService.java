/*
 * Sends a user heartbeat once at start and then every hour while the service runs. The first
 * onStartCommand schedules heartTimerTask on a daemon Timer, and the static isRun flag stops
 * repeated start calls from scheduling it again. Each heartbeat calls HttpRequest.doUserHeart, and
 * any response leads to a "heart" statistics report with type "0" for the stored uid. onDestroy
 * cancels the timer and clears the flag.
 */
package com.privalio.mbsdk.module_account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privalio.mbsdk.module_account.net.HttpRequest;
import com.privalio.mbsdk.module_account.statistics.StatisticsRequest;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class HttpUserService extends Service {

    public Timer timer = new Timer(true); // 开启一个守护线程
    /**
     * Static, so the guard holds across start calls for the whole process, not just for one
     * service instance.
     */
    public static boolean isRun = false;

    public TimerTask heartTimerTask = new TimerTask() {
        public void run() {
            sendHeartbeat();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 这个方法是Activity 调用startService(）时被调用当多次被调用时不会创建Service,但是方法还是会执行
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRun) {
            // Delay 0 runs the first heartbeat at once; the period 1 × 60 × 60 × 1000 = 3,600,000
            // ms is one hour.
            timer.schedule(heartTimerTask, 0, 1 * 60 * 60 * 1000);
            isRun = true;
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat with the service, so a later start schedules it again.
        timer.cancel();
        // A cancelled Timer cannot schedule again; a later start works because Android builds a
        // new service instance with its own timer and task.
        isRun = false;
    }

    //发送请求
    public final void sendHeartbeat() {

        HttpRequest.doUserHeart(this, new HttpCallBack() {
            @Override
            public void onEventCallBack(int state, Object object) {
                // The report is sent whatever state the heartbeat returns.
                reportStatistics("0");
            }
        });

    }

    public final void reportStatistics(String type) {
        // The uid comes from SharedPrefs and is "" when none is stored; the report's result is
        // ignored.
        StatisticsRequest.doStatisticsApi(this, SharedPrefs.getValue(this, "shareprefs_uid", ""), type, "heart", "", new HttpCallBack() {
            @Override
            public void onEventCallBack(int code, Object result) {
            }
        });
    }
}
