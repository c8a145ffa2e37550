/*
 * Tests the account SDK's login screens under Robolectric. A fresh game is started before each
 * test, its login() is called, and the test walks the screens that follow by typing into views and
 * clicking them by resource id. Results are checked in two places: logins() counts the "userId"
 * lines written to ShadowLog, and engineGot checks the messages that reach the engine.
 * registerNewPlayer records the prefilled account and password in the account and password fields,
 * so later helpers and assertions that read those fields depend on it having run first. SMS codes
 * are read from the backend once waitFor has polled until one is recorded.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.privalio.mbsdk.module_account.adapter.ListPopupWindowAdapter;
import com.privalio.mbsdk.module_account.service.HttpUserService;
import com.privalio.mbsdk.module_account.view.AutoLoginActivity;
import com.privalio.mbsdk.module_account.view.BindPhoneActivity;
import com.privalio.mbsdk.module_account.view.CertificationActivity;
import com.privalio.mbsdk.module_account.view.FindPwdActivity;
import com.privalio.mbsdk.module_account.view.JiepinActivity;
import com.privalio.mbsdk.module_account.view.LoginAccountActivity;
import com.privalio.mbsdk.module_account.view.LoginPhoneActivity;
import com.privalio.mbsdk.module_account.view.QuickLoginActivity;
import com.privalio.mbsdk.module_account.view.RegisterActivity;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.utils_base.utils.SoundPoolutils;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login jobs of issue 6, driven through MainActivity.login() and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestBase {

    /**
     * Replaced before every test by startTheGame, so no activity state carries over between tests.
     */
    private MainActivity game;
    /**
     * Hold the credentials the registration screen offered; they are null until registerNewPlayer
     * runs, and a later registration done by hand does not overwrite them.
     */
    private String account, password;

    @Before
    public void startTheGame() {
        game = startGame();
    }

    @Test
    public void newPlayerRegistersTheOfferedAccountAndIsLoggedIn() throws Exception {
        RegisterActivity register = registerNewPlayer();
        // The uid is read from shared preferences after login, then looked for in both the log
        // line and the engine message, which ties all three to the same account.
        String uid = SharedPrefs.getValue(app, "shareprefs_uid", "");
        assertTrue(logged("用户唯一标识,userId: " + uid));
        // Checks the success message name and the quoted uid pair separately, so the order of
        // fields in the JSON does not matter.
        assertTrue(engineGot("SDKManager.sdkLoginSuccess: {") && engineGot("\"uid\":\"" + uid + "\""));
        assertTrue(logged("PhotoUtils saved"));
        // The raw sound is looked up by name at run time, and the shadow SoundPool confirms that
        // this id was played.
        assertTrue(shadowOf(SoundPoolutils.getInstance().soundpool).wasResourcePlayed(
                app.getResources().getIdentifier("picture1", "raw", app.getPackageName())));
        // After account registration the notice screen follows; the phone registration below goes
        // straight to certification instead.
        assertTrue(next(register) instanceof JiepinActivity);
    }

    @Test
    public void registrationWithoutTheAgreementIsRefused() throws Exception {
        game.login();
        RegisterActivity register = next(game);
        ((CheckBox) view(register, "game_sdk_reg_agree_btn")).setChecked(false);
        click(register, "game_sdk_enter_game_btn");
        assertEquals(app.getString(app.getResources().getIdentifier("login_register_check_toast", "string",
                app.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertNull(PushMsgView.getInstance().windowLoading);
        assertEquals(0, logins());
    }

    @Test
    public void newPlayerRegistersByPhone() throws Exception {
        game.login();
        RegisterActivity register = next(game);
        click(register, "tv_reg_phone");
        type(register, "game_sdk_register_phone_et", "13800000001");
        click(register, "game_sdk_get_pcode_tv");
        // Sending the code is asynchronous, so the backend is polled until it has a code for this
        // number before the code is typed.
        waitFor(() -> backend.smsCode("13800000001") != null);
        type(register, "game_sdk_pcode_et", backend.smsCode("13800000001"));
        click(register, "game_sdk_enter_game_btn");
        waitFor(() -> logins() == 1);
        assertTrue(engineGot("\"uid\":\"" + SharedPrefs.getValue(app, "shareprefs_uid", "") + "\""));
        assertTrue(next(register) instanceof CertificationActivity);
    }

    @Test
    public void accountLoginSendsTheTypedAccount() throws Exception {
        registerNewPlayer();
        LoginAccountActivity login = accountLoginScreen();
        type(login, "game_sdk_account_phone_et", account);
        type(login, "game_sdk_pwd_et", password);
        click(login, "tv_liji_login");
        // The count is 2 because registerNewPlayer already logged one login.
        waitFor(() -> logins() == 2);
        assertTrue(engineGot("sdkLoginSuccess"));
        assertTrue(next(login) instanceof CertificationActivity);
    }

    @Test
    public void wrongPasswordShowsTheBackendMessageAndTheGameGetsNoLogin() throws Exception {
        registerNewPlayer();
        LoginAccountActivity login = accountLoginScreen();
        UnityPlayer.messages.clear();
        // Only the password is typed; the account field keeps whatever the screen filled in.
        type(login, "game_sdk_pwd_et", "wrong123");
        click(login, "tv_liji_login");
        waitFor(() -> logged("登录失败: 用户名或密码错误"));
        // The toast text has no space after the colon, while the log line awaited above does, so
        // the two strings are not the same.
        assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Still 1, from the registration; the failed attempt adds no login line.
        assertEquals(1, logins());
        assertFalse(engineGot("sdkLoginSuccess"));
    }

    @Test
    public void arrowListsSavedAccountsAndChoosingOneFillsTheFields() throws Exception {
        registerNewPlayer();
        // Copies the first account now, because the second registration below is done by hand and
        // does not go through registerNewPlayer.
        String first = account, firstPassword = password;
        LoginAccountActivity login = accountLoginScreen();
        click(login, "tv_reg_fast");
        RegisterActivity register = next(login);
        click(register, "game_sdk_enter_game_btn");
        waitFor(() -> logins() == 2);
        login = accountLoginScreen();
        click(login, "la_icon_down");
        assertTrue(login.accountPopup.isShowing());
        assertTrue(login.accountPopup.getListView().getAdapter() instanceof ListPopupWindowAdapter);
        // Two saved accounts. Item 1 fills in the first one registered, so the popup lists the
        // newer account at index 0.
        assertEquals(2, login.accountPopup.getListView().getCount());
        login.accountPopup.performItemClick(1);
        assertEquals(first, text(login, "game_sdk_account_phone_et"));
        assertEquals(firstPassword, text(login, "game_sdk_pwd_et"));
        for (String saved : new String[]{"player3", "player4", "player5", "player5"}) { // five accounts, the last saved again
            // Saving player5 twice adds no row: the 2 existing accounts plus player3, player4 and
            // player5 make 5, and the first account stays at index 0 of the stored list.
            UserDataCache.saveUserToken(new UserToken("u-" + saved, 0, saved, "pass123", 1, ""));
        }
        assertEquals(5, UserDataCache.getUserTokenList().size());
        assertEquals(first, UserDataCache.getUserTokenList().get(0).getAccount());
    }

    @Test
    public void accountLoginLinksOpenRegisterPhoneLoginAndFindPassword() throws Exception {
        game.login();
        RegisterActivity register = next(game);
        click(register, "game_sdk_go_login_btn");
        LoginAccountActivity login = next(register);
        click(login, "tv_reg_fast");
        register = next(login);
        click(register, "game_sdk_go_login_btn");
        login = next(register);
        click(login, "tv_smscode_phone");
        LoginPhoneActivity phone = next(login);
        // The back arrow on the phone screen returns to account login, which then leads on to
        // find-password.
        click(phone, "back_phonelogin_iv");
        login = next(phone);
        click(login, "game_sdk_forget_pwd");
        assertTrue(next(login) instanceof FindPwdActivity);
    }

    @Test
    public void phoneLoginWithTheSentCode() throws Exception {
        LoginPhoneActivity phone = phoneLoginScreen();
        type(phone, "game_sdk_login_phone_et", "13800000002");
        click(phone, "game_sdk_get_code_btn");
        waitFor(() -> backend.smsCode("13800000002") != null);
        type(phone, "game_sdk_code_et", backend.smsCode("13800000002"));
        click(phone, "tv_liji_plogin");
        waitFor(() -> logins() == 1);
        assertTrue(engineGot("\"uid\":\"" + SharedPrefs.getValue(app, "shareprefs_uid", "") + "\""));
        assertTrue(next(phone) instanceof CertificationActivity);
        game.login();
        // Now that a token is stored, login() opens auto login rather than registration.
        assertTrue(next(game) instanceof AutoLoginActivity);
        UserDataCache.saveUserToken(new UserToken("10009", 1, "13800000009", "", 1, ""));
        game.login();
        phone = next(game);
        assertEquals("13800000009", text(phone, "game_sdk_login_phone_et"));
    }

    @Test
    public void phoneLoginRefusesAnInvalidNumberBeforeSending() throws Exception {
        LoginPhoneActivity phone = phoneLoginScreen();
        // A 10-digit number starting with 2 is rejected locally with a toast.
        type(phone, "game_sdk_login_phone_et", "2380000000");
        click(phone, "game_sdk_get_code_btn");
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        // A countdown of 0 shows that the resend timer never started.
        assertEquals(0, phone.countdown);
        type(phone, "game_sdk_code_et", "123456");
        click(phone, "tv_liji_plogin");
        // Neither the loading window nor a login line appears, so the code login was also refused
        // before any request.
        assertNull(PushMsgView.getInstance().windowLoading);
        assertEquals(0, logins());
    }

    @Test
    public void quickLoginLogsInTheNewestAccount() throws Exception {
        registerNewPlayer();
        // With this preference false, login() opens the quick-login screen instead of the
        // auto-login screen seen in later tests.
        SharedPrefs.putValue(app, "shareprefs_quicklogin", false);
        game.login();
        QuickLoginActivity quick = next(game);
        // The screen shows the account just registered, which is the newest one stored.
        assertEquals(account, text(quick, "game_sdk_qaccountphone_tv"));
        click(quick, "tv_quicklogin_tvlogin");
        waitFor(() -> logins() == 2);
        assertTrue(engineGot("sdkLoginSuccess"));
    }

    @Test
    public void quickLoginSwitchAccountOpensAccountLogin() throws Exception {
        registerNewPlayer();
        SharedPrefs.putValue(app, "shareprefs_quicklogin", false);
        game.login();
        QuickLoginActivity quick = next(game);
        click(quick, "game_sdk_quicklogin_change_account");
        assertTrue(next(quick) instanceof LoginAccountActivity);
    }

    @Test
    public void autoLoginCountsDownAndLogsIn() throws Exception {
        registerNewPlayer();
        game.login();
        // Builds the auto-login screen from its intent and takes it through its whole lifecycle at
        // once, so it is gone before its countdown can end.
        AutoLoginActivity left = Robolectric.buildActivity(AutoLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().pause().stop().destroy().get();
        Thread.sleep(4000);
        waitFor(() -> true);
        // After more than four seconds the left screen's counter is still above zero, so leaving
        // the screen stopped the countdown.
        assertTrue(left.num > 0);
        game.login();
        AutoLoginActivity auto = next(game);
        assertEquals(account, text(auto, "autologin_currentid_tv"));
        // A live auto-login screen logs in by itself, giving the second login after registration.
        waitFor(() -> logins() == 2);
        assertTrue(engineGot("sdkLoginSuccess"));
    }

    @Test
    public void tappingTheAutoLoginLabelSwitchesToAccountLogin() throws Exception {
        registerNewPlayer();
        game.login();
        AutoLoginActivity auto = next(game);
        click(auto, "tv_autologin_tvlogin");
        assertTrue(next(auto) instanceof LoginAccountActivity);
        // Waits for the run flag to drop, then checks that no login was added: switching to
        // account login cancels the pending auto login.
        waitFor(() -> !auto.isrun);
        assertEquals(1, logins());
    }

    @Test
    public void foundPasswordLogsIn() throws Exception {
        game.login();
        RegisterActivity register = next(game);
        click(register, "tv_reg_phone");
        type(register, "game_sdk_register_phone_et", "13800000003");
        click(register, "game_sdk_get_pcode_tv");
        waitFor(() -> backend.smsCode("13800000003") != null);
        type(register, "game_sdk_pcode_et", backend.smsCode("13800000003"));
        click(register, "game_sdk_enter_game_btn");
        waitFor(() -> logins() == 1);
        LoginAccountActivity login = accountLoginScreen();
        click(login, "game_sdk_forget_pwd");
        FindPwdActivity find = next(login);
        type(find, "game_sdk_findpwd_phone_et", "13800000003");
        click(find, "game_findpwd_get_code_btn");
        waitFor(() -> backend.smsCode("13800000003") != null);
        type(find, "game_findpwd_code_et", backend.smsCode("13800000003"));
        type(find, "game_sdk_findpwd_newpwd_et", "newpass1");
        click(find, "tv_findpwd_submit");
        // The find-password screen finishes once the new password is accepted, and next(find) then
        // gives the account-login screen.
        waitFor(find::isFinishing);
        login = next(find);
        type(login, "game_sdk_account_phone_et", "13800000003");
        type(login, "game_sdk_pwd_et", "newpass1");
        click(login, "tv_liji_login");
        // The second login, with the new password, succeeds.
        waitFor(() -> logins() == 2);
    }

    @Test
    public void loginStartsTheHeartbeatAndOpensCertificationThenBindPhone() throws Exception {
        RegisterActivity register = registerNewPlayer();
        // The intent is kept so the service can be run by hand below; the shadow application only
        // records started services.
        Intent heartbeat = assertHeartbeatStarted();
        assertEquals(BindPhoneActivity.class, certifyAndLogInAgain(register).getClass());
        // The next account login starts the heartbeat service again, and its intent is consumed
        // here.
        assertHeartbeatStarted();
        // Runs the service with the first intent. The backend is then polled until it has one
        // heartbeat for the stored token.
        Robolectric.buildService(HttpUserService.class, heartbeat).create().startCommand(0, 1);
        String token = SharedPrefs.getValue(app, "shareprefs_token", "");
        waitFor(() -> backend.heartbeats(token) == 1);
    }

    @Test
    public void phoneRegistrationOfACertifiedAccountClosesTheScreen() throws Exception {
        // Binds a phone number to the certified account first, so the phone registration that
        // follows uses a number already in use.
        BindPhoneActivity bind = certifyAndLogInAgain(registerNewPlayer());
        type(bind, "game_sdk_bindphone_phoneet", "13800000004");
        click(bind, "game_sdk_bindphone_getcode_btn");
        waitFor(() -> backend.smsCode("13800000004") != null);
        type(bind, "game_sdk_bindphone_code_et", backend.smsCode("13800000004"));
        click(bind, "tv_bindphone_submit");
        waitFor(bind::isFinishing);
        LoginAccountActivity login = accountLoginScreen();
        click(login, "tv_reg_fast");
        RegisterActivity register = next(login);
        click(register, "tv_reg_phone");
        type(register, "game_sdk_register_phone_et", "13800000004");
        click(register, "game_sdk_get_pcode_tv");
        waitFor(() -> backend.smsCode("13800000004") != null);
        type(register, "game_sdk_pcode_et", backend.smsCode("13800000004"));
        click(register, "game_sdk_enter_game_btn");
        // Three logins: the registration, the login inside certifyAndLogInAgain, and the phone
        // registration.
        waitFor(() -> logins() == 3);
        assertTrue(register.isFinishing());
    }

    // --- helpers ---

    /** Nothing stored: login() opens registration; enter the game with the offered account. */
    private RegisterActivity registerNewPlayer() throws Exception {
        // Only works while no account is stored, because login() then opens registration.
        game.login();
        RegisterActivity register = next(game);
        account = text(register, "game_sdk_register_account_et");
        password = text(register, "game_sdk_register_pwd_et");
        // Waits for the count to rise above its earlier value, so the helper works whatever logins
        // came before it.
        int before = logins();
        click(register, "game_sdk_enter_game_btn");
        waitFor(() -> logins() > before);
        return register;
    }

    /** The notice after registration leads to certification; the next account login then asks to bind a phone. */
    private BindPhoneActivity certifyAndLogInAgain(RegisterActivity register) throws Exception {
        JiepinActivity notice = next(register);
        click(notice, "fhjp_game_sdk_btn_enter");
        CertificationActivity cert = next(notice);
        type(cert, "game_sdk_cert_name_et", "张三");
        type(cert, "game_sdk_cert_idno_et", "110101199003071234");
        click(cert, "tv_cert_submit");
        waitFor(cert::isFinishing);
        LoginAccountActivity login = accountLoginScreen();
        int before = logins();
        // Nothing is typed; the login uses the fields the screen filled in from the stored
        // account.
        click(login, "tv_liji_login");
        waitFor(() -> logins() > before);
        // The screen that opens after this second login is the bind-phone screen, returned as
        // BindPhoneActivity.
        return next(login);
    }

    /** With an account stored, login() opens auto login; its label switches to account login. */
    private LoginAccountActivity accountLoginScreen() throws Exception {
        // Needs an account already stored, or login() would open registration instead of auto
        // login.
        game.login();
        AutoLoginActivity auto = next(game);
        click(auto, "tv_autologin_tvlogin");
        return next(auto);
    }

    private LoginPhoneActivity phoneLoginScreen() throws Exception {
        // Needs no stored account, because it goes through the registration screen's login link.
        game.login();
        RegisterActivity register = next(game);
        click(register, "game_sdk_go_login_btn");
        LoginAccountActivity login = next(register);
        click(login, "tv_smscode_phone");
        return next(login);
    }

    private Intent assertHeartbeatStarted() {
        // getNextStartedService removes the intent it returns, so each call checks the next
        // service start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HttpUserService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /**
     * Counts the "userId" log lines in ShadowLog. The count covers every login in the current
     * test, which is why callers compare it with a value read beforehand or with a running total.
     */
    private static int logins() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("用户唯一标识,userId: ")) {
                count++;
            }
        }
        return count;
    }

}
