/*
 * Tests of the launch path: the SDK splash screen, the agreement screen, MainActivity and SDK
 * init, plus one init call that is refused. The static helpers open, openAfterSplash and press are
 * also used by AppStart. open resolves each started intent through the manifest, so implicit
 * intents reach their real targets, and press advances simulated time after a click.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dralafen.out.S3GameSdk;
import com.dralafen.out.S3SdkEventCallback;
import com.privalio.mbsdk.module_account.view.SpalshActivity;
import com.privalio.mbsdk.utils.ui.SplashActivity;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestBase {

    /** Resolves the (implicit) intent the activity started through the manifest and opens its target. */
    static Activity open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent may be implicit, so the target is found through the package manager instead
        // of the intent's component.
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits out the launcher's image timer and opens what it starts. */
    static Activity openAfterSplash(GameTestBase test, Activity splash) throws ClassNotFoundException {
        // Waits until the splash has started something before opening it.
        test.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return open(splash);
    }

    static void press(Activity activity, String id) {
        activity.findViewById(SDKInflaterUtils.getId(activity, id)).performClick();
        // Advances the main looper 300 ms of simulated time so delayed work from the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void launcherChainReachesTheGameAfterAgreeing() throws Exception {
        // Starts the chain from the SDK splash screen, which is expected to finish once it opens
        // the agreement screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity agreement = openAfterSplash(this, splash);
        assertTrue(splash.isFinishing());
        assertTrue(agreement instanceof SpalshActivity);

        press(agreement, "tv_agree_go");
        Activity game = open(agreement);
        assertTrue(game instanceof MainActivity);
        assertTrue(agreement.isFinishing());
        waitFor(() -> logged("初始化成功"));
    }

    @Test
    public void refusingTheAgreementEndsTheSplash() {
        // Builds the agreement screen directly, using its own intent action.
        Activity agreement = Robolectric.buildActivity(SpalshActivity.class, new Intent("XSL.MAIN")).setup().get();
        // Refusing finishes the screen and starts no other activity.
        press(agreement, "tv_not_agree");
        assertTrue(agreement.isFinishing());
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void anOrientationInitRefusesIsToldAndNotInitialised() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Proxy that records the name of every callback method called, so any callback at all is
        // detected.
        S3SdkEventCallback callback = (S3SdkEventCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{S3SdkEventCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // Called with 3 as the orientation argument.
        S3GameSdk.init(host, 3, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("param one of GameInfoSetting is null, please checks first", ShadowToast.getTextOfLatestToast());
        // The refusal is reported only by toast: no callback is called and the init log line never
        // appears.
        assertTrue(calls.isEmpty());
        assertFalse(logged("初始化成功"));
    }
}
