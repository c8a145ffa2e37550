/*
 * Starts the SDK in two steps. init posts a task to a shared background HandlerThread. That task
 * loads the channel name, key, secret key and orientation into the in-memory BaseCache and into
 * shared preferences, sets log visibility and opens the token database for UserToken and
 * VisitorToken. It then returns to the activity's UI thread, where the init flag is set and the
 * caller's listener hears success. setInitState keeps the static initState flag and the "is_init"
 * cache entry holding the same value.
 */
package com.privalio.mbsdk.module_init;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.module_init.db.table.VisitorToken;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.utils_base.interfaces.CallBackListener;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_gameset;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.ormlite.OrmLiteUtil;

/**
 * 初始化管理类
 */
public class InitManager implements NotProguard {
    public final String TAG = InitManager.class.getSimpleName();

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * volatile makes the assigned instance visible to other threads.
     */
    public static volatile InitManager INSTANCE;

    //初始化状态（成功：true，失败：false）
    public static boolean initState = false;

    public static InitManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Created on the first init call and reused after that, so every init task runs in turn on the
     * same background looper.
     */
    public static Handler sApiHandler;

    /**
     * 初始化写入缓存
     *
     * @param activity
     * @param channelName
     * @param channelKey
     * @param channelSecretKey
     * @param orientation
     * @param isShow
     * @param callBackListener
     */
    public void init(Activity activity, String channelName, String channelKey, String channelSecretKey, int orientation, boolean isShow, CallBackListener callBackListener) {
        if (sApiHandler == null) {
            // The thread is started before getLooper is called, because a HandlerThread only has a
            // looper once it is running.
            HandlerThread thread = new HandlerThread("project_sdk_thread", Thread.MAX_PRIORITY);
            thread.start();
            sApiHandler = new Handler(thread.getLooper());
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //初始化数据缓存到内存
                BaseCache.init(activity.getApplication());
                BaseCache.getInstance().put("channel_key", channelKey);
                BaseCache.getInstance().put("channel_secretkey", channelSecretKey);
                BaseCache.getInstance().put("sdkOrientation", orientation);
                BaseCache.getInstance().put("channel_name", channelName);

                //写入缓存
                SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_channelKey", channelKey);
                SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_channelSecretKey", channelSecretKey);
                SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_sdkOrientation", orientation);
                SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_channelName", channelName);

                //初始化日志是否显示
                Logs.setIsShow(isShow);

                //初始化数据库
                OrmLiteUtil.initOrmLite("usertoken.db",
                        1,
                        new Class[]{UserToken.class, VisitorToken.class},
                        activity);
                // This is the last step of the background task, so the success callback can only
                // fire after the caches, preferences and database are all set up.
                InitManager.this.startInitLogic(activity, callBackListener);
            }
        };
        sApiHandler.post(runnable);
    }

    private void startInitLogic(final Activity activity, final CallBackListener callBackListener) {
        // Posting to the UI thread lets the listener touch views. onSuccess receives null because
        // no result is passed along.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setInitState(true);
                callBackListener.onSuccess(null);
            }
        });
    }

    public void setInitState(boolean initState) {
        InitManager.initState = initState;
        // Copies the flag into BaseCache under "is_init", so code reading the cache sees the same
        // state as the static field.
        BaseCache.getInstance().put("is_init", InitManager.initState);
    }

}
