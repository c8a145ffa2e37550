/*
 * Robolectric tests of what a player can do once logged in through the account SDK: the floating
 * ball and its menu, the account centre, password change, phone binding, identity certification,
 * logout, exit and role reports. Each test starts with loginNewPlayer, which starts MainActivity,
 * waits for SDK init, registers the prefilled account, closes the follow-up screens and captures
 * the floating-ball service. The other helpers then drive screens by view-id name through
 * GameTestBase and open each started activity with next. Results are read from engine messages in
 * UnityPlayer.messages, shared preferences, toasts, the user token cache and what the backend
 * recorded.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebSettings;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.floatview.FloatViewService;
import com.privalio.mbsdk.module_account.view.AccountCenterActivity;
import com.privalio.mbsdk.module_account.view.AlreadyBindPhoneActivity;
import com.privalio.mbsdk.module_account.view.AlreadycertifcationActivity;
import com.privalio.mbsdk.module_account.view.AutoLoginActivity;
import com.privalio.mbsdk.module_account.view.BaseActivity;
import com.privalio.mbsdk.module_account.view.BindPhoneActivity;
import com.privalio.mbsdk.module_account.view.CertificationActivity;
import com.privalio.mbsdk.module_account.view.ChangePwdActivity;
import com.privalio.mbsdk.module_account.view.KefuActivity;
import com.privalio.mbsdk.module_account.view.LoginAccountActivity;
import com.privalio.mbsdk.module_account.view.QuickLoginActivity;
import com.privalio.mbsdk.module_account.view.RegisterActivity;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends GameTestBase {

    /**
     * Fixed 18-character ID number; tests derive variants from it: substring(1) gives 17
     * characters, which is refused, and the first 17 plus "X" is accepted.
     */
    private static final String ID_NUMBER = "110101199003071234";
    /**
     * Set by loginNewPlayer and kept so tests can pause and resume the game activity later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    /**
     * Controller for the FloatViewService instance built from the intent the SDK itself started.
     */
    private ServiceController<FloatViewService> ball;
    /**
     * Read from the register form before submitting, so later steps can log in again and compare
     * against the stored token.
     */
    private String account;
    private String password;

    /** A new player registers with the prefilled account, puts certification off and is back in the game. */
    private void loginNewPlayer() throws Exception {
        // Starts MainActivity with the same action intent that startGame uses.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent("com.privozo.zombies.MAIN")).setup();
        game = controller.get();
        // login is only called after the SDK has logged its init line.
        waitFor(() -> logged("初始化成功"));
        // With no saved token, the first screen login opens is RegisterActivity, which the next
        // line relies on when it casts.
        UserDataCache.clearUserToken();
        game.login();
        RegisterActivity register = next(game);
        // The register form comes prefilled, so the test reads the generated account and password
        // instead of typing them.
        account = text(register, "game_sdk_register_account_et");
        password = text(register, "game_sdk_register_pwd_et");
        click(register, "game_sdk_enter_game_btn");
        // The engine must have received the login success message before the follow-up screens are
        // opened.
        waitFor(() -> engineGot("sdkLoginSuccess"));
        // Two screens follow registration: one left through its enter button, then the
        // certification screen, which is closed without certifying.
        click(next(register), "fhjp_game_sdk_btn_enter");
        click(next(register), "close_cert__iv");
        // The resume starts FloatViewService, so startedBall can only find its intent after this
        // call.
        controller.pause().resume();
        ball = startedBall();
    }

    /**
     * Drains the application's started-service queue until it reaches FloatViewService, skipping
     * other services. If the queue empties first, the null intent throws a NullPointerException.
     * The service is only created, not started or bound.
     */
    private ServiceController<FloatViewService> startedBall() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(FloatViewService.class.getName()));
        return Robolectric.buildService(FloatViewService.class, intent).create();
    }

    private View logo() {
        // The ball's view sits in the game's decor view and is null again once the service is
        // destroyed.
        return game.getWindow().getDecorView().findViewById(id(game, "txt_lz_channel_name"));
    }

    /** Taps the ball, then one entry of its menu, and returns the screen that opens. */
    private <T extends Activity> T ballEntry(String entry) throws Exception {
        // The first tap opens the popup menu, and the entry is then looked up in that menu's
        // content view, not in the activity.
        logo().performClick();
        ball.get().floatView.popMenu.getContentView().findViewById(id(game, entry)).performClick();
        return next(game);
    }

    /** Opens the account centre from the ball, taps a row and returns the screen it opens. */
    private <T extends Activity> T centreRow(String row) throws Exception {
        AccountCenterActivity centre = ballEntry("sdk_popmenu_account");
        click(centre, row);
        return next(centre);
    }

    private boolean loggedIn() {
        // Login flag kept in shared preferences; false when it was never written.
        return SharedPrefs.getValue(app, "shareprefs_login_state", false);
    }

    /**
     * Counts messages rather than testing for one, e.g. after a second login "sdkLoginSuccess"
     * appears twice, once for registration and once for the new login.
     */
    private int engineCount(String text) {
        int count = 0;
        for (String message : new ArrayList<>(UnityPlayer.messages)) {
            count += message.contains(text) ? 1 : 0;
        }
        return count;
    }

    /** Sends a code to the phone on the screen and types the code the backend sent. */
    private void typeSmsCode(Activity screen, String phoneView, String phone, String codeButton, String codeView) {
        type(screen, phoneView, phone);
        click(screen, codeButton);
        // Waits until the backend has recorded a code for this exact phone, then types that code.
        waitFor(() -> backend.smsCode(phone) != null);
        type(screen, codeView, backend.smsCode(phone));
    }

    @Test
    public void ballShowsOverTheGameOpensCentreAndKefuAndHidesOnPause() throws Exception {
        loginNewPlayer();
        assertNotNull(logo());
        assertTrue(ballEntry("sdk_popmenu_account") instanceof AccountCenterActivity);
        // Portrait is set before the kefu screen opens, so the configuration change below takes
        // the portrait branch.
        BaseCache.getInstance().put("sdkOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        KefuActivity kefu = ballEntry("sdk_popmenu_kefu");
        assertEquals("https://api.example/contact", shadowOf(kefu.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, kefu.webView.getSettings().getMixedContentMode());
        Configuration portrait = new Configuration(kefu.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        kefu.onConfigurationChanged(portrait);
        // In portrait the window is 60% of the screen width, truncated by the int cast, e.g. 1080
        // gives 648.
        assertEquals((int) (BaseActivity.getScreenWidth(kefu) * 0.6f), kefu.getWindow().getAttributes().width);
        // Pausing the game stops the ball service, and destroying it removes the logo view.
        controller.pause();
        assertNotNull(shadowOf(app).getNextStoppedService());
        ball.destroy();
        assertNull(logo());
    }

    @Test
    public void centreShowsAccountQuickLoginBoxAndSwitchAccountLogsOut() throws Exception {
        loginNewPlayer();
        AccountCenterActivity centre = ballEntry("sdk_popmenu_account");
        assertEquals(account, text(centre, "accountc_account_tv"));
        assertEquals("(未绑定)", text(centre, "accountc_bind_phonenot_tv"));
        assertEquals("(未认证)", text(centre, "accountc_cert_hintnot_tv"));
        // The agreement box is ticked before switching account.
        click(centre, "game_sdk_center_agreeq_cb");
        click(centre, "game_sdk_center_change_account");
        assertTrue(engineGot("SDKManager.switchAccountSuccess: false"));
        assertFalse(loggedIn());
        // Switching account also stops the ball service.
        assertNotNull(shadowOf(app).getNextStoppedService());
        game.login();
        // The registered account's token is still cached, so the next login goes to the quick
        // login screen.
        assertTrue(next(game) instanceof QuickLoginActivity);
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        loginNewPlayer();
        ChangePwdActivity change = centreRow("accountc_change_pwd");
        type(change, "game_sdk_changepwd_oldpwd_et", password);
        type(change, "game_sdk_changepwd_newpwd_et", "newpass99");
        type(change, "game_sdk_changepwd_comfirmpwd_et", "newpass99");
        click(change, "tv_changepwd_submit");
        // A successful change logs the player out and then opens the password login screen from
        // the change screen.
        waitFor(() -> !loggedIn());
        LoginAccountActivity login = next(change);
        type(login, "game_sdk_account_phone_et", account);
        type(login, "game_sdk_pwd_et", "newpass99");
        click(login, "tv_liji_login");
        // Two messages: one from the first registration, one from this login with the new
        // password.
        waitFor(() -> engineCount("sdkLoginSuccess") == 2);
    }

    @Test
    public void changePasswordRefusesMismatchAndBadFormatBeforeSending() throws Exception {
        loginNewPlayer();
        ChangePwdActivity change = centreRow("accountc_change_pwd");
        type(change, "game_sdk_changepwd_oldpwd_et", password);
        type(change, "game_sdk_changepwd_newpwd_et", "newpass99");
        type(change, "game_sdk_changepwd_comfirmpwd_et", "newpass98");
        click(change, "tv_changepwd_submit");
        // The mismatch is reported before the format is checked.
        assertEquals("新密码和确认密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Eight characters, but the hyphen is not a digit or letter, so the format rule refuses
        // it.
        type(change, "game_sdk_changepwd_newpwd_et", "new-pass");
        type(change, "game_sdk_changepwd_comfirmpwd_et", "new-pass");
        click(change, "tv_changepwd_submit");
        assertEquals("新密码请输入6-12位数字或英文字母", ShadowToast.getTextOfLatestToast());
        // Runs any pending work, so a request that had been sent would be finished before the
        // login state is checked.
        waitFor(() -> true);
        assertTrue(loggedIn());
        assertFalse(change.isFinishing());
    }

    @Test
    public void bindPhoneFromCentreThenBindAnother() throws Exception {
        loginNewPlayer();
        BindPhoneActivity bind = centreRow("accountc_bind_phone");
        typeSmsCode(bind, "game_sdk_bindphone_phoneet", "13800000001", "game_sdk_bindphone_getcode_btn", "game_sdk_bindphone_code_et");
        click(bind, "tv_bindphone_submit");
        // The bind screen closes itself on success; only then does the centre reopen with the new
        // state.
        waitFor(bind::isFinishing);
        AccountCenterActivity centre = ballEntry("sdk_popmenu_account");
        assertEquals("(已绑定)", text(centre, "accountc_bind_phonenot_tv"));
        // Once a phone is bound, the same row opens the rebind screen instead of
        // BindPhoneActivity.
        click(centre, "accountc_bind_phone");
        AlreadyBindPhoneActivity rebind = next(centre);
        assertEquals("已绑定：13800000001", text(rebind, "game_sdk_alreadybindphone_phoned_tv"));
        typeSmsCode(rebind, "game_sdk_alreadybindphone_phoneet", "13800000002", "game_sdk_alreadybindphone_getcode_btn", "game_sdk_alreadybindphone_code_et");
        click(rebind, "tv_alreadybindphone_submit");
        waitFor(rebind::isFinishing);
        assertTrue(next(rebind) instanceof AccountCenterActivity);
        // After rebinding, preferences hold the second phone, not the first.
        assertEquals("13800000002", SharedPrefs.getValue(app, "shareprefs_phone", ""));
    }

    @Test
    public void certifyFromCentreThenSeeTheMaskedValues() throws Exception {
        loginNewPlayer();
        CertificationActivity cert = centreRow("accountc_cert");
        type(cert, "game_sdk_cert_name_et", "张三");
        // Replaces the last character with X, which the form accepts.
        type(cert, "game_sdk_cert_idno_et", ID_NUMBER.substring(0, 17) + "X");
        click(cert, "tv_cert_submit");
        waitFor(cert::isFinishing);
        AccountCenterActivity centre = ballEntry("sdk_popmenu_account");
        assertEquals("(已认证)", text(centre, "accountc_cert_hintnot_tv"));
        click(centre, "accountc_cert");
        AlreadycertifcationActivity done = next(centre);
        // The name keeps its first character, and the ID keeps its first four and last four
        // characters around eight asterisks.
        assertEquals("张*", text(done, "game_sdk_alreadycert_name"));
        assertEquals("1101********123X", text(done, "game_sdk_alreadycert_idno"));
    }

    @Test
    public void certificationRefusesNameWithDigitsAndIdOfWrongLength() throws Exception {
        loginNewPlayer();
        CertificationActivity cert = centreRow("accountc_cert");
        // A digit in the name is refused before the ID length is checked.
        type(cert, "game_sdk_cert_name_et", "张3");
        type(cert, "game_sdk_cert_idno_et", ID_NUMBER);
        click(cert, "tv_cert_submit");
        assertEquals("姓名不合法，不能带数字和字母", ShadowToast.getTextOfLatestToast());
        type(cert, "game_sdk_cert_name_et", "张三");
        // Dropping the first character leaves 17 characters, which fails the 18-or-15 length rule.
        type(cert, "game_sdk_cert_idno_et", ID_NUMBER.substring(1));
        click(cert, "tv_cert_submit");
        assertEquals("身份证号码不合法，只能18位或者15位", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(cert.isFinishing());
        // Neither refusal stored an ID number.
        assertEquals("", SharedPrefs.getValue(app, "shareprefs_idno", ""));
    }

    @Test
    public void gameBindPhoneAnswersCancelFailAndSuccessAndKeepsTheAccount() throws Exception {
        loginNewPlayer();
        List<Integer> answers = new ArrayList<>();
        SDKApi.getInstance().bindphone(game, result -> answers.add(result.getStatusCode()));
        // Closing the first bind screen gives the first answer.
        click(next(game), "close_bindphone__tv");
        SDKApi.getInstance().bindphone(game, result -> answers.add(result.getStatusCode()));
        BindPhoneActivity bind = next(game);
        type(bind, "game_sdk_bindphone_phoneet", "13800000003");
        // A code typed without requesting one gives the second answer, and the screen stays open
        // for the retry.
        type(bind, "game_sdk_bindphone_code_et", "000000");
        click(bind, "tv_bindphone_submit");
        waitFor(() -> answers.size() == 2);
        typeSmsCode(bind, "game_sdk_bindphone_phoneet", "13800000003", "game_sdk_bindphone_getcode_btn", "game_sdk_bindphone_code_et");
        click(bind, "tv_bindphone_submit");
        waitFor(() -> answers.size() == 3);
        // Three answers in call order: cancel, failure, success.
        assertEquals(List.of(5003, 5002, 5001), answers);
        // Binding a phone neither adds nor replaces a token: the one cached entry still holds the
        // registered account and password, with reset status 0.
        List<UserToken> tokens = UserDataCache.getUserTokenList();
        assertEquals(1, tokens.size());
        assertEquals(account, tokens.get(0).getAccount());
        assertEquals(password, tokens.get(0).getPwd());
        assertEquals(0, tokens.get(0).getResetStatus());
    }

    @Test
    public void gameCertificationAnswersCancelFailAndSuccess() throws Exception {
        loginNewPlayer();
        List<Integer> answers = new ArrayList<>();
        SDKApi.getInstance().certification(game, result -> answers.add(result.getStatusCode()));
        click(next(game), "close_cert__iv");
        SDKApi.getInstance().certification(game, result -> answers.add(result.getStatusCode()));
        CertificationActivity cert = next(game);
        type(cert, "game_sdk_cert_name_et", "张三");
        // An ID ending in a letter other than X gives the failure answer.
        type(cert, "game_sdk_cert_idno_et", "11010119900307123A");
        click(cert, "tv_cert_submit");
        waitFor(() -> answers.size() == 2);
        type(cert, "game_sdk_cert_idno_et", ID_NUMBER);
        click(cert, "tv_cert_submit");
        waitFor(() -> answers.size() == 3);
        assertEquals(List.of(3002, 3001, 3000), answers);
        // Only the accepted ID number is stored in preferences.
        assertEquals(ID_NUMBER, SharedPrefs.getValue(app, "shareprefs_idno", ""));
    }

    @Test
    public void gameLogoutClearsLoginHidesBallAndNextLoginShowsLoginScreens() throws Exception {
        loginNewPlayer();
        game.logout();
        waitFor(() -> engineGot("SDKManager.switchAccountSuccess: false"));
        assertFalse(loggedIn());
        // Switching account after logout only shows the not-logged-in toast.
        AccountManager.getInstance().switchAccount(game, null);
        waitFor(() -> true);
        assertEquals("用户未登陆", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getNextStoppedService());
        game.login();
        // The token survives logout, so login opens the auto-login screen, whose link leads on to
        // password login.
        AutoLoginActivity auto = next(game);
        click(auto, "tv_autologin_tvlogin");
        assertTrue(next(auto) instanceof LoginAccountActivity);
    }

    @Test
    public void exitDialogKeepsThenQuitsTheGame() throws Exception {
        loginNewPlayer();
        game.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Keep closes the dialog and leaves the game running; quit finishes the game and clears
        // the login flag.
        dialog.findViewById(id(game, "tv_exit_keep")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        game.exit();
        ShadowDialog.getLatestDialog().findViewById(id(game, "tv_exit_quit")).performClick();
        assertTrue(game.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void createdAndLevelledRolesReachTheBackend() throws Exception {
        loginNewPlayer();
        // Role JSON with a placeholder for the level, so create and update send the same role at
        // levels 1 and 2.
        String role = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"role_id\":\"r9\",\"role_name\":\"Ann\",\"level\":\"%s\",\"vip\":\"2\"}";
        game.createRole(String.format(role, "1"));
        waitFor(() -> logged("statusCode=6000"));
        game.reportRoleData(String.format(role, "2"));
        // Both the created and the levelled role reach the backend; the second record maps level
        // to role_level and serverId to server_id.
        waitFor(() -> backend.roles().size() == 2);
        Map<String, Object> levelled = backend.roles().get(1);
        assertEquals("Ann", levelled.get("role_name"));
        assertEquals("2", levelled.get("role_level"));
        assertEquals("s1", levelled.get("server_id"));
    }
}
