/*
 * Manual walkthrough that starts the app like a phone and prints each step. It resolves the
 * launcher activity from the manifest, goes through the splash and agreement screens with
 * LaunchTest's helpers, waits for SDK init, then calls login as the engine would and checks that a
 * register screen opens. A lifecycle callback prints the class of every activity created along the
 * way.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, a first-run player agreeing, then plays the engine's login call.
 * Not part of the plain test run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends GameTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + backend.baseUrl());
        System.out.println("application: " + app.getClass().getName());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                System.out.println("activity: " + activity.getClass().getName());
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });

        // Launcher intent limited to this package, so resolution finds the app's own entry
        // activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();

        // Waits for the splash to start the agreement screen, then opens it.
        Activity agreement = LaunchTest.openAfterSplash(this, splash);
        System.out.println("player presses: " + agreement.<TextView>findViewById(
                SDKInflaterUtils.getId(agreement, "tv_agree_go")).getText());
        LaunchTest.press(agreement, "tv_agree_go");
        MainActivity game = (MainActivity) LaunchTest.open(agreement);
        waitFor(() -> logged("初始化成功"));
        System.out.println("SDK init succeeded");

        System.out.println("engine calls MainActivity.login()");
        game.login();
        // The login screen is started asynchronously, so the test waits for it before opening it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity login = LaunchTest.open(game);
        // With no saved token the first login screen is a register screen, checked here by class
        // name only.
        assertTrue(login.getClass().getSimpleName().contains("Register"));
        System.out.println("engine messages so far: " + UnityPlayer.messages.size());
    }
}
