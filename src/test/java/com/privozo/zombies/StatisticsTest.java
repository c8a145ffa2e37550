package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.mobads.action.BaiduAction;
import com.elsavia.sdk.GismSDK;
import com.elsavia.tool.PrefUtil;
import com.obleren.sdk.ali_gism.AliGism;
import com.obleren.sdk.baiduadaction.BaiduAdAction;
import com.bytedance.applog.AppLog;
import com.privalio.mbsdk.module_account.XSLSDKApplication;
import com.privalio.mbsdk.module_account.service.HttpUserService;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.mcxiaoke.packer.helper.PackerNg;
import com.qq.gdt.action.GDTAction;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends GameTestBase {

    @Before
    public void clearVendorCalls() {
        GDTAction.calls.clear();
        BaiduAction.calls.clear();
        AppLog.calls.clear();
    }

    /** The module's name if it got calls, marked when the custom event is not among them under its name. */
    private static String module(String name, List<String> calls, String customEvent) {
        return calls.isEmpty() ? "" : " " + name + (calls.toString().contains(customEvent) ? "" : " without " + customEvent);
    }

    private static String lastLog(String text) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                found = item.msg;
            }
        }
        return found;
    }

    /** Registers through the register screen, then checks the beacon it sends and the heartbeat of the service it starts. */
    @Test
    public void registrationSendsTheBeaconAndStartsTheHeartbeat() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MainActivity game = startGame();
        UserDataCache.clearUserToken(); // no saved account: login opens the register screen
        game.login();
        Activity screen = next(game);
        screen.findViewById(screen.getResources().getIdentifier("game_sdk_enter_game_btn", "id", app.getPackageName()))
                .performClick();
        waitFor(() -> logged("doStatisticsApi paramObj="));
        Map<String, String> beacon = new HashMap<>();
        String logged = lastLog("doStatisticsApi paramObj= {");
        for (String param : logged.substring(logged.indexOf('{') + 1, logged.length() - 1).split(", ")) {
            beacon.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
        }
        assertFalse(XSLSDKApplication.isSupportOaid()); // so the device id is the IMEI fallback, here the ANDROID_ID
        assertEquals(Map.of("sdk_from", "gdt|jl", "sdk_uid", "10001",
                "sdk_app_id", "1", "sdk_channel_id", "1", "sdk_new_user", "1", "sdk_device_id", "a1b2c3d4e5f60718",
                "sdk_event", "login", "sdk_order", "", "sdk_t", beacon.get("sdk_t")), beacon);
        assertTrue(Long.parseLong(beacon.get("sdk_t")) > 0);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HttpUserService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HttpUserService.class, started).create().startCommand(0, 1);
        String token = SharedPrefs.getValue(app, "shareprefs_token", "");
        waitFor(() -> backend.heartbeats(token) > 0);
    }

    @Test
    public void eventsReachExactlyTheModulesOfTheChannel() throws Exception {
        backend.stop(); // Gism's uploads fail, so its batches stay readable
        PrefUtil.getPrefs(app).edit().putString("gism_server_url", backend.baseUrl() + "/upload").commit();
        AliGism.getInstance().onInit(app);
        File apk = new File(app.getCacheDir(), "packed.apk");
        new ZipOutputStream(new FileOutputStream(apk)).close();
        PackerNg.Helper.writeMarket(apk, "store-1"); // a market without a channel field
        app.getApplicationInfo().sourceDir = apk.getPath();
        Field market = PackerNg.class.getDeclaredField("sCachedMarket"); // the packer keeps the market it read first
        market.setAccessible(true);
        market.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] expected = {"GDT Ocean", "GDT", "Ocean", "Baidu", "Gism", ""};
        for (int channel = 0; channel < expected.length; channel++) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putInt("tongji_channel", channel);
            clearVendorCalls();
            if (channel == 3) { // the application starts Baidu on this channel
                BaiduAdAction.getInstance().onInit(app);
                assertTrue(BaiduAction.calls.contains("init 12000000001"));
                assertNull(ShadowToast.getLatestToast());
            }
            String gismBefore = GismTest.stored(app, "aligism_app_id");
            TongjiManger.loginTJ(activity, "0", "u" + channel, true);
            TongjiManger.zdyTJ(activity, "u" + channel, "bind_phone", "绑定手机", true);
            GismSDK.onExitApp();
            waitFor(() -> true); // runs Gism's worker: the flush, then the failing upload
            String gism = GismTest.stored(app, "aligism_app_id").substring(gismBefore.length());
            String got = module("GDT", GDTAction.calls, "logAction bind_phone") + module("Ocean", AppLog.calls,
                    "onEventV3 bind_phone") + module("Baidu", BaiduAction.calls, "logAction bind_phone")
                    + module("Gism", gism.isEmpty() ? List.of() : List.of(gism), "ev_id=custom`action=绑定手机`");
            assertEquals("channel " + channel, expected[channel], got.trim());
        }
        market.set(null, null);
    }
}
