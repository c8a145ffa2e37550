/*
 * Per-test base for the game tests. Before each test it starts the backend, writes its base URL
 * into the game-settings preferences, clears engine messages and resets SDK statics; after each
 * test it stops the backend. The helpers find views by resource-id name, click and type into them,
 * run the loopers through waitFor until a condition holds, and open whatever activity was started
 * last. Subclasses share the backend and app fields these set up.
 */
package com.privozo.zombies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.service.HttpUserService;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.module_init.InitManager;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.ormlite.OrmLiteUtil;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_gameset;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import sdkbackend.SdkBackend;

/** Starts the stand-in backend, points the SDK at it and drives the app's loopers. */
public abstract class GameTestBase {

    protected SdkBackend backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = SdkBackend.start();
        app = RuntimeEnvironment.getApplication();
        SharedPrefs_gameset.putValue(app, "shareprefs_gameset_baseurl", backend.baseUrl());
        InitManager.sApiHandler = null;
        UnityPlayer.messages.clear();
        // Statics live on between tests in one JVM, as they would in one process.
        SDKApi.isFloatingShowing = false;
        HttpUserService.isRun = false;
        PushMsgView.INSTANCE = null;
        ToastUtil.toast = null;
        // On the first test in a JVM the ORM helper may not exist yet, so token clearing is
        // skipped then.
        if (OrmLiteUtil.getInstance() != null) {
            UserDataCache.clearUserToken();
        }
    }

    @After
    public void stopBackend() {
        // Stopped after every test, so each test gets a backend with nothing recorded.
        backend.stop();
    }

    /** Starts MainActivity as the splash chain does and waits until the SDK reports init. */
    protected MainActivity startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.privozo.zombies.MAIN")).setup().get();
        waitFor(() -> logged("初始化成功"));
        return game;
    }

    /** Runs the SDK worker and the main looper until the condition holds (HTTP replies arrive on their own threads). */
    protected void waitFor(BooleanSupplier condition) {
        // Ten-second wall-clock limit for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Idles each worker looper whose thread is still alive, then the main looper, so
                // work posted from one to the other is run in the same pass.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested only after a pass, so waitFor(() -> true) runs exactly one
            // pass of pending work.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets HTTP replies on their own threads arrive before the next
                // pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Scans every log entry Robolectric captured in this test, skipping entries with no message.
     */
    protected static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean engineGot(String text) {
        for (String message : UnityPlayer.messages) {
            if (message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getIdentifier returns 0 for an unknown name.
     */
    protected static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected static View view(Activity activity, String name) {
        return activity.findViewById(id(activity, name));
    }

    protected static String text(Activity activity, String name) {
        // Throws ClassCastException if the named view is not a TextView.
        return ((TextView) view(activity, name)).getText().toString();
    }

    protected static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    /** Clicks the view and runs what the click posted. */
    protected void click(Activity activity, String name) {
        view(activity, name).performClick();
        waitFor(() -> true);
    }

    /** The next activity the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Looks at the activity's own start queue first, then the application's; if neither
        // started anything, getComponent throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
