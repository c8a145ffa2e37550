/*
 * Tests paying and the WeChat login and share features from the game activity. loggedIn registers
 * a first-run player and closes the notice and certification screens. payScreen sends an order
 * through pay(), skips the payment real-name step and waits for the channel list, and submit picks
 * a channel and presses pay. Results are read from log lines, toasts, callbacks and the orders the
 * backend recorded. WeChat is simulated: installWeChat adds its package to the shadow package
 * manager, toWeChat takes the intent the app sent to it, and weChatReplies starts one of the app's
 * entry activities with a reply. PayTask's paid flag is static, so unpaid clears it after each
 * test.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dralafen.inner.InnerS3Sdk;
import com.dralafen.out.S3SdkEventCallback;
import com.dralafen.out.S3SdkGamePayParams;
import com.privalio.mbsdk.module_account.pay.PayActivity;
import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;
import com.privalio.sdk.WxLogin;
import com.privalio.sdk.WxShare;
import com.privalio.sdk.weixin.h5pay.FYH5PayActivity;
import com.privalio.sdk.weixin.model.ParamModel;
import com.privalio.sdk.weixin.share.IShareCallBack;
import com.privozo.zombies.wxapi.WXEntryActivity;
import com.privozo.zombies.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sdkbackend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class PayWeChatTest extends GameTestBase {

    /**
     * Used both as the installed package name and as the sender of replies, and toWeChat matches
     * outgoing intents against it.
     */
    static final String WECHAT = "com.tencent.mm";
    static final String WX_APP_ID = "wx0123456789abcdef";

    /** Saved accounts live in the process-wide database; a first run has none. */
    @After
    public void unpaid() {
        // The Alipay stub's paid flag outlives the test, so it is set back to false after every
        // test.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void alipayPaysOnlyWhenTheBillingServiceSaysPaid() throws Exception {
        MainActivity game = loggedIn();
        // With the flag false, the Alipay stub ends in a cancel. The recorded order still shows
        // the channel and the ext value "cp-1" sent by payScreen, carried as attach.
        submit(payScreen(game, "600"), "gamesdk_pay_rbZFB");
        waitFor(() -> logged("支付失败: 支付取消"));
        assertEquals("alipay", backend.lastOrder().get("pay_type"));
        assertEquals("cp-1", backend.lastOrder().get("attach"));

        PayTask.setPaidForTest(true);
        submit(payScreen(game, "600"), "gamesdk_pay_rbZFB");
        waitFor(() -> logged("支付成功！"));
    }

    @Test
    public void alipayOrderRefusedByTheServerFailsThePay() throws Exception {
        MainActivity game = loggedIn();
        submit(payScreen(game, "0"), "gamesdk_pay_rbZFB");
        waitFor(() -> logged("支付失败: 金额错误"));
        assertFalse(logged("PayTask"));
        game.pay("{\"order_id\":\"g2\",\"productName\":\"60 gems\",\"amt\":\"29\",\"ext\":\"cp-2\"}");
        Activity payCert = next(game);
        click(payCert, "hulue_paycert__tv");
        // Only create() is run on this pay page, and pay is pressed before the channel list
        // arrives, so no payment method is available yet.
        PayActivity early = Robolectric.buildActivity(PayActivity.class, shadowOf(payCert).getNextStartedActivity()).create().get();
        view(early, "tv_pay_submit").performClick(); // before the channel list arrives
        waitFor(() -> logged("支付失败: pay fail: 暂无支付方式"));
        // The assertion expects 29. In double arithmetic 0.29 * 100 is slightly below 29, so the
        // conversion must not simply truncate that product.
        assertEquals(29, PayActivity.changeY2F(0.29));
    }

    @Test
    public void wechatAppPayWithoutWeChatFails() throws Exception {
        MainActivity game = loggedIn();
        submit(payScreen(game, "600"), "gamesdk_pay_rbWX");
        String notice = app.getString(com.privalio.sdk.weixin.R.string.wx_notice);
        // Without WeChat installed, the notice string is both logged and shown as a toast.
        waitFor(() -> logged("支付失败: " + notice));
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatAppPayRepliesReachTheGame() throws Exception {
        installWeChat();
        MainActivity game = loggedIn();
        // Each pair is a WeChat errCode and the log line expected for it: 0 means success, -2 a
        // cancel, -1 a failure.
        String[][] replies = {{"0", "支付成功！"}, {"-2", "支付失败: 支付取消"}, {"-1", "支付失败: 微信支付失败"}};
        for (String[] reply : replies) {
            submit(payScreen(game, "600"), "gamesdk_pay_rbWX");
            Intent toWeChat = toWeChat();
            // The outgoing intent must carry the pay command type before a reply is sent back.
            assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, toWeChat.getIntExtra("_wxapi_command_type", 0));
            PayResp resp = new PayResp();
            resp.errCode = Integer.parseInt(reply[0]);
            weChatReplies(WXPayEntryActivity.class, resp);
            waitFor(() -> logged(reply[1]));
        }
        // That message would be logged if a pay result was posted while nothing was subscribed to
        // receive it.
        assertFalse(logged("No subscribers registered for event class com.privalio.sdk.weixin.pay.WxPayEventModel"));
    }

    @Test
    public void wechatH5PayAsksAndTheOrderDecides() throws Exception {
        installWeChat();
        MainActivity game = loggedIn();
        // Each triple holds the backend state to set, the dialog button to press, and the expected
        // log line. The "unpaid" row still presses the success button, so the result comes from
        // the order and not from the button.
        String[][] outcomes = {{"paid", "wxh5pay_success", "支付成功！"}, {"cancelled", "wxh5pay_cancel", "支付失败: 支付取消"},
                {"unpaid", "wxh5pay_success", "支付失败: 微信h5支付失败"}};
        for (String[] outcome : outcomes) {
            PayActivity pay = payScreen(game, "600");
            submit(pay, "gamesdk_pay_rbWXH5");
            ActivityController<FYH5PayActivity> controller = Robolectric.buildActivity(FYH5PayActivity.class,
                    shadowOf(pay).getNextStartedActivity()).setup();
            FYH5PayActivity page = controller.get();
            WebView web = page.findViewById(SDKInflaterUtils.getId(page, "view_web"));
            // The page loads its URL asynchronously, so the test polls for it before checking
            // settings and the trade number.
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
            Map<String, Object> order = backend.lastOrder();
            assertEquals("wechat_h5", order.get("pay_type"));
            // The loaded URL must carry the out_trade_no of the order the backend recorded last.
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("out_trade_no=" + order.get("out_trade_no")));
            if (outcome[0].equals("paid")) {
                backend.markPaid((String) order.get("out_trade_no"));
            } else if (outcome[0].equals("cancelled")) {
                backend.markCancelled((String) order.get("out_trade_no"));
            }
            // Passing a URL to the page's WebViewClient makes the dialog appear; the next line
            // presses one of its buttons.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pay.example/?back=1");
            ShadowDialog.getLatestDialog().findViewById(SDKInflaterUtils.getId(page, outcome[1])).performClick();
            waitFor(() -> logged(outcome[2]));
            assertTrue(page.isFinishing());
            // Destroys each page before the next loop so its lifecycle is finished.
            controller.pause().stop().destroy();
        }
        assertFalse(logged("No subscribers registered for event class com.privalio.sdk.weixin.h5pay.WxH5PayEventModel"));
    }

    /** The engine pays before the SDK reported init: a fresh SDK as at process start (the process-wide one was inited by earlier tests). */
    @Test
    public void payBeforeInitSucceededFails() throws Exception {
        List<String> gameGot = new ArrayList<>();
        // A dynamic proxy records each callback method name with its arguments, so the assertion
        // sees exactly what the game would be told.
        S3SdkEventCallback callback = (S3SdkEventCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{S3SdkEventCallback.class}, (proxy, method, args) -> {
                    gameGot.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        InnerS3Sdk sdk = new InnerS3Sdk();
        // A new InnerS3Sdk object stands for an SDK that has not yet reported init. The single
        // entry asserted below shows that init recorded no callback before pay was called.
        sdk.init(Robolectric.buildActivity(MainActivity.class).setup().get(), null, null, 6, callback);
        sdk.pay(null, new S3SdkGamePayParams());
        assertEquals("[onPayFailure[尚未初始化！]]", gameGot.toString());
    }

    @Test
    public void paySuccessCallBackParsesWhatItIsGiven() {
        MainActivity game = startGame();
        // Full, partial and malformed JSON are given in turn; the check below is that the last two
        // are still logged, so neither throws first.
        game.paySuccessCallBack("{\"amt\":\"600\",\"productName\":\"60 gems\",\"productDesc\":\"gems\",\"ucid\":\"u1\","
                + "\"userName\":\"p1\",\"level\":\"3\",\"vip\":\"1\",\"serverId\":\"s1\",\"serverName\":\"S1\"}");
        game.paySuccessCallBack("{\"amt\":\"600\"}");
        game.paySuccessCallBack("not json");
        assertTrue(logged("paySuccessCallBack: {\"amt\":\"600\"}") && logged("paySuccessCallBack: not json"));
    }

    @Test
    public void wechatLoginReportsWeChatsAnswer() throws Exception {
        installWeChat();
        MainActivity game = startGame();
        List<String> results = new ArrayList<>();
        // Each auth request gets one reply, and both callbacks are awaited together below.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WxLogin.getInstance().onLogin(game, WX_APP_ID, "game-1", (code, model) -> results.add(code + " " + model));
            assertEquals(ConstantsAPI.COMMAND_SENDAUTH, toWeChat().getIntExtra("_wxapi_command_type", 0));
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            resp.code = "auth-code-1";
            weChatReplies(WXEntryActivity.class, resp);
        }
        waitFor(() -> results.size() == 2);
        // ERR_OK gives code 20000 with the auth code; a cancel gives 20001 with a model code of
        // 20014.
        assertTrue(results.get(0), results.get(0).startsWith("20000 ") && results.get(0).contains("auth-code-1"));
        assertTrue(results.get(1), results.get(1).startsWith("20001 WxLoginEventModel{code=20014"));
    }

    @Test
    public void wechatShareSendsUrlTextAndImage() throws Exception {
        installWeChat();
        MainActivity game = startGame();
        ParamModel.getInstance().setAppId("");
        String image = picture().getPath();
        // Columns: share type, image argument, expected message type, WeChat errCode, and expected
        // callback code. The URL share gets a file URL, the text share no image, and the image
        // share a plain path.
        Object[][] shares = {{WxShare.ShareType.URL, "file://" + image, WXMediaMessage.IMediaObject.TYPE_URL, BaseResp.ErrCode.ERR_OK, 20000},
                {WxShare.ShareType.TEXT, "", WXMediaMessage.IMediaObject.TYPE_TEXT, BaseResp.ErrCode.ERR_USER_CANCEL, 20001},
                {WxShare.ShareType.IMAGE, image, WXMediaMessage.IMediaObject.TYPE_IMAGE, BaseResp.ErrCode.ERR_OK, 20000}};
        for (Object[] share : shares) {
            List<Integer> results = new ArrayList<>();
            WxShare.getInstance().wxshare(game, WX_APP_ID, (int) share[0], "Zombies", "Come and play", "https://game.example/",
                    (String) share[1], WxShare.ShareScene.SESSION, (code, model) -> results.add(code));
            // Rebuilds the request from the intent extras so the message type can be checked.
            SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat().getExtras());
            assertEquals(share[2], req.message.getType());
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = (int) share[3];
            weChatReplies(WXEntryActivity.class, resp);
            waitFor(() -> results.size() == 1);
            assertEquals(share[4], results.get(0));
        }
        assertEquals(WX_APP_ID, ParamModel.getInstance().getAppId());
        // A backend that has been stopped gives a base URL with nothing serving it.
        SdkBackend stopped = SdkBackend.start();
        stopped.stop(); // its images can't be downloaded
        List<String> failed = new ArrayList<>();
        for (int type : new int[]{WxShare.ShareType.URL, WxShare.ShareType.IMAGE}) {
            int before = failed.size();
            WxShare.getInstance().wxshare(game, WX_APP_ID, type, "Zombies", "Come and play", "https://game.example/",
                    stopped.baseUrl() + "/share.png", WxShare.ShareScene.SESSION, (code, model) -> failed.add(code + " " + model));
            waitFor(() -> failed.size() > before);
        }
        // A URL share whose image cannot be fetched fails with an errmsg; an image share fails
        // with "image not found".
        assertTrue(failed.toString(), failed.get(0).startsWith("20001 ") && failed.get(0).contains("errmsg="));
        assertTrue(failed.toString(), failed.get(1).startsWith("20001 ") && failed.get(1).contains("image not found"));
    }

    @Test
    public void wechatShareRefusesBadInput() throws Exception {
        MainActivity game = startGame();
        List<String> results = new ArrayList<>();
        IShareCallBack callback = (code, model) -> results.add(code + " " + model);
        WxShare share = WxShare.getInstance();
        // Called before installWeChat, so this call fails with "not installed". Each later call
        // blanks or breaks one input.
        share.wxshare(game, WX_APP_ID, WxShare.ShareType.TEXT, "t", "d", "", "", 0, callback);
        installWeChat();
        share.wxshare(game, "", WxShare.ShareType.TEXT, "t", "d", "", "", 0, callback);
        share.wxshare(game, WX_APP_ID, WxShare.ShareType.TEXT, "t", "", "", "", 0, callback);
        share.wxshare(game, WX_APP_ID, WxShare.ShareType.URL, "", "d", "https://game.example/", "file:///x.png", 0, callback);
        share.wxshare(game, WX_APP_ID, WxShare.ShareType.IMAGE, "t", "d", "", "", 0, callback);
        share.wxshare(game, WX_APP_ID, 9, "t", "d", "", "", 0, callback);
        // No waiting happens here: all six refusals reach the callback before wxshare returns.
        assertEquals(results.toString(), 6, results.size());
        String[] reasons = {"not installed", "appId is null", "desc is null", "invalid params", "imageUrl is null",
                "invalid share type=9"};
        for (int i = 0; i < reasons.length; i++) {
            assertTrue(results.get(i), results.get(i).startsWith("20001 ") && results.get(i).contains(reasons[i]));
        }
    }

    /** Logs in as a first-run player does: register with the prefilled account, then skip the real-name screens. */
    MainActivity loggedIn() throws Exception {
        MainActivity game = startGame();
        game.login();
        Activity register = next(game);
        click(register, "game_sdk_enter_game_btn");
        // Waits for the login log line before moving on to the screens that follow registration.
        waitFor(() -> logged("用户唯一标识"));
        Activity screenshot = next(register);
        click(screenshot, "fhjp_game_sdk_btn_enter");
        // Closes the certification screen without submitting it.
        click(next(screenshot), "close_cert__iv");
        return game;
    }

    /** The engine asks to pay; the player skips the real-name step and sees the pay page with its channels. */
    PayActivity payScreen(MainActivity game, String amt) throws Exception {
        game.pay("{\"order_id\":\"g1\",\"productName\":\"60 gems\",\"amt\":\"" + amt + "\",\"ext\":\"cp-1\"}");
        Activity payCert = next(game);
        click(payCert, "hulue_paycert__tv");
        PayActivity pay = next(payCert);
        View wechat = pay.findViewById(SDKInflaterUtils.getId(pay, "gamesdk_pay_rbWX"));
        // The WeChat radio button only becomes visible once the channel list has arrived, so this
        // waits for the page to be usable.
        waitFor(() -> wechat.getVisibility() == View.VISIBLE);
        return pay;
    }

    void submit(PayActivity pay, String channel) {
        // The channel radio must be selected before submit is pressed.
        click(pay, channel);
        click(pay, "tv_pay_submit");
    }

    /** The request the app sent to WeChat. */
    Intent toWeChat() {
        waitFor(() -> {
            // Only the next started activity is checked, so the WeChat intent must be the next one
            // queued. getNextStartedActivity then removes it.
            Intent top = shadowOf(app).peekNextStartedActivity();
            return top.getComponent() != null && WECHAT.equals(top.getComponent().getPackageName());
        });
        return shadowOf(app).getNextStartedActivity();
    }

    File picture() throws Exception {
        File file = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 400x300 PNG for the share tests; PNG compression ignores the quality value.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** WeChat as installed: a package that names its pay entry. */
    void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        // The package's metadata names WeChat's pay entry class.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's reply as its message channel sends it: the response plus the sender, version and checksum. */
    static void weChatReplies(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response fields, such as errCode, into the extras.
        resp.toBundle(extras);
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras marked as a message, the SDK version, the sender package and the checksum
        // make up WeChat's reply.
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdkVersion, WECHAT));
        // setup() runs the entry activity's creation, which is where it handles the reply intent.
        Robolectric.buildActivity(entry, reply).setup();
    }
}
