/*
 * Robolectric tests of the account flows: registering, logging in, resetting and changing the
 * password, logging out, a forced logout, the back press and the server-address dialog. Each test
 * drives the real screens against the server that AppTestBase starts. A tap starts an intent, and
 * next or waitForNext builds the activity it names. waitFor, waitForToast and waitForSnack then
 * poll until the result of a background request shows on screen. Every test uses one phone number,
 * and most call startApp first, so the server address is applied before any direct server call.
 */
package com.rich.arrange;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rich.arrange.activity.LoginActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.ModifyPasswordActivity;
import com.rich.arrange.activity.OptionalTeamListActivity;
import com.rich.arrange.activity.RegisterActivity;
import com.rich.arrange.activity.SplashActivity;
import com.rich.arrange.manage.NetServerManager;
import com.rich.arrange.standin.ArrangeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs A1-A8 and K1, driven through the app's screens. */
public class AccountTest extends AppTestBase {

    /**
     * Each test gets a new server from AppTestBase, so this number is unregistered at the start of
     * every test.
     */
    private static final String PHONE = "13900000007";

    private static void waitForSnack(Activity activity, String text) {
        // A snackbar's text is found by scanning the screen's visible text views.
        waitFor("snack " + text, () -> visibleTexts(activity).contains(text));
    }

    /** A registered user who is not signed in on the device. */
    private void registeredUser(String password, boolean withTeam) {
        if (withTeam) {
            registerWithTeam(PHONE, "李四", password, "七号店");
        } else {
            register(PHONE, "李四", password);
        }
        // Registering leaves the user signed in; clearing the stored user signs them out on the
        // device only, so the account stays on the server for a later login.
        userSpManager().cleanUser();
    }

    /** Registered, with a team, and signed in: the app opens on the main screen. */
    private MainActivity mainScreen() {
        startApp();
        // Registers after a first start, which applies the server address; the second start finds
        // a signed-in user with a team and moves on to the main screen, which next then builds.
        registerWithTeam(PHONE, "李四", "oldpass", "七号店");
        return next(startApp());
    }

    private LoginActivity loginFromSplash() {
        SplashActivity splash = startApp();
        splash.findViewById(R.id.btn_login).performClick();
        return next(splash);
    }

    /** The login button ignores taps less than a second apart. */
    private static void pause() {
        try {
            // Moves both the real clock and the looper's clock 1.1 s ahead, so the gap is past one
            // second whichever clock the button reads.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
        idle(1100);
    }

    private Intent logIn(LoginActivity login, String password) {
        type(login, R.id.etUsername, PHONE);
        type(login, R.id.etPassword, password);
        pause();
        login.findViewById(R.id.btn_login).performClick();
        // Returns the intent of the screen the login opened, which differs for users with and
        // without a team.
        return waitForStartedIntent(login);
    }

    /** Page one of the register / forgot-password screen: get the code, type it, verify. */
    private void verifyPhone(RegisterActivity reg, int page) {
        type(reg, R.id.etCellphone, PHONE);
        reg.findViewById(R.id.btn_register_get_auth_code).performClick();
        waitForToast("验证码已发送到您手机");
        // Types the code the server issued for the phone, as the text message would deliver it.
        type(reg, R.id.identify, server.authCodeOf(PHONE));
        reg.findViewById(R.id.btn_next).performClick();
        ViewFlipper pages = (ViewFlipper) reg.findViewById(R.id.vfContainer);
        // The tests pass 1 when registering and 2 when resetting, the pages the flipper moves to
        // after the code is accepted.
        waitFor("page " + page, () -> pages.getDisplayedChild() == page);
    }

    @Test
    public void registerStoresUserAndOpensTeamChoice() {
        SplashActivity splash = startApp();
        splash.findViewById(R.id.btn_reg).performClick();
        RegisterActivity reg = next(splash);
        verifyPhone(reg, 1);
        type(reg, R.id.etUsername, "李四");
        type(reg, R.id.etPassword, "secret7");
        reg.findViewById(R.id.btn_finish).performClick();

        // Waits because registration runs as a background request.
        Intent started = waitForStartedIntent(reg);
        // A newly registered user has no team, so the team choice opens.
        assertEquals(OptionalTeamListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(userSpManager().getUserId() > 0);
        assertEquals("李四", AppContext.get().getCurrentUser().getUsername());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerRefusesBadPhoneAndWrongCode() {
        SplashActivity splash = startApp();
        splash.findViewById(R.id.btn_reg).performClick();
        RegisterActivity reg = next(splash);
        reg.findViewById(R.id.btn_register_get_auth_code).performClick();
        waitForSnack(reg, "手机号不能空");
        // Lets the first snackbar time out, so the next check sees the new message and not the old
        // one still on screen.
        idle(3000);
        type(reg, R.id.etCellphone, "1390000");
        reg.findViewById(R.id.btn_register_get_auth_code).performClick();
        waitForSnack(reg, "手机号码格式不对");

        type(reg, R.id.etCellphone, PHONE);
        reg.findViewById(R.id.btn_register_get_auth_code).performClick();
        waitForToast("验证码已发送到您手机");
        // Picks a code sure to differ from the issued one: 111111 when the server issued 000000,
        // and 000000 otherwise.
        type(reg, R.id.identify, "000000".equals(server.authCodeOf(PHONE)) ? "111111" : "000000");
        reg.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the flipper on its first page.
        assertEquals(0, ((ViewFlipper) reg.findViewById(R.id.vfContainer)).getDisplayedChild());
    }

    /** A3 and A1: logging in stores the user, who then starts straight on the main screen. */
    @Test
    public void loginThenRestartGoesToMain() {
        startApp();
        // With a team, logging in goes to the main screen and not to the team choice.
        registeredUser("secret7", true);
        LoginActivity login = loginFromSplash();
        Intent started = logIn(login, "secret7");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(userSpManager().getTeamId() > 0);

        // A restart with the stored user goes straight to main, with no login screen.
        SplashActivity splash = startApp();
        assertEquals(MainActivity.class.getName(), waitForStartedIntent(splash).getComponent().getClassName());
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() {
        startApp();
        registeredUser("secret7", false);
        LoginActivity login = loginFromSplash();
        type(login, R.id.etUsername, PHONE);
        type(login, R.id.etPassword, "nope");
        // This is the first tap on this login screen, so no pause is needed before it.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        // The failed login starts no screen and stores no user; -1 is the stored id when nobody is
        // signed in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(-1, userSpManager().getUserId());
    }

    @Test
    public void forgottenPasswordIsReset() {
        startApp();
        registeredUser("oldpass", false);
        LoginActivity login = loginFromSplash();
        login.findViewById(R.id.forget_pwd).performClick();
        RegisterActivity reg = next(login);
        verifyPhone(reg, 2);
        type(reg, R.id.new_pwd, "newpass");
        reg.findViewById(R.id.find_finsh).performClick();
        // The reset screen finishes, and the earlier login screen is still there to type into.
        waitFor("reset screen closes", reg::isFinishing);

        type(login, R.id.etUsername, PHONE);
        type(login, R.id.etPassword, "oldpass");
        // Waits out the one-second tap guard before this login tap.
        pause();
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        // logIn pauses again before its own tap, so the second attempt is not ignored; this user
        // has no team, so the team choice opens.
        assertEquals(OptionalTeamListActivity.class.getName(), logIn(login, "newpass").getComponent().getClassName());
    }

    private ModifyPasswordActivity modifyPasswordScreen(MainActivity main) {
        main.findViewById(R.id.tab_rb_d).performClick();
        // Gives the tab time to show before its item is tapped.
        idle(100);
        main.findViewById(R.id.tag_modify_pwd).performClick();
        return next(main);
    }

    private void submitPasswords(ModifyPasswordActivity screen, String old, String now) {
        type(screen, R.id.et_pwd_old, old);
        type(screen, R.id.et_pwd_new, now);
        screen.findViewById(R.id.tv_pwd_commit).performClick();
    }

    @Test
    public void changePasswordThenOnlyTheNewOneWorks() {
        ModifyPasswordActivity screen = modifyPasswordScreen(mainScreen());
        submitPasswords(screen, "oldpass", "newpass");
        waitForToast("密码修改成功");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The password change passes the extra from = 1 to the login screen.
        assertEquals(1, started.getIntExtra("from", 0));
        assertTrue(screen.isFinishing());

        // Checks the server directly: login returns true for the new password, and for the old one
        // it throws a RuntimeException carrying the server's message.
        assertTrue(userServerManager().login(PHONE, "newpass"));
        try {
            userServerManager().login(PHONE, "oldpass");
            throw new AssertionError("old password accepted");
        } catch (RuntimeException refused) {
            assertEquals("用户名或密码错误", refused.getMessage());
        }
    }

    @Test
    public void changePasswordChecks() {
        ModifyPasswordActivity screen = modifyPasswordScreen(mainScreen());
        submitPasswords(screen, "", "newpass");
        waitForSnack(screen, "原始密码不能为空");
        // Lets the previous snackbar time out before the next check.
        idle(3000);
        submitPasswords(screen, "oldpass", " ");
        waitForSnack(screen, "新密码不能为空");
        idle(3000);
        submitPasswords(screen, "oldpass", "oldpass");
        // No idle follows, because the next check waits for a toast, not a snackbar.
        waitForSnack(screen, "抱歉，新旧密码不能重复，请重新输入");
        submitPasswords(screen, "wrongpass", "newpass");
        waitForToast("原密码错误");
        // After a refused change the screen stays open and the user stays signed in.
        assertFalse(screen.isFinishing());
        assertTrue(userSpManager().getUserId() > 0);
    }

    @Test
    public void logoutEndsSessionAndShowsLogin() {
        MainActivity main = mainScreen();
        // Read before logging out, so the old session can be probed afterwards.
        long uid = userSpManager().getUserId();
        String session = AppContext.get().getSessionKey();
        main.findViewById(R.id.tab_rb_d).performClick();
        idle(100);
        main.findViewById(R.id.ll_exit).performClick();
        idle(100);
        // The exit tap opens a confirm dialog, and its positive button logs out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // waitForNext polls the looper until main has started the next screen, then builds it.
        LoginActivity login = waitForNext(main);
        assertTrue(visibleTexts(login).contains("注册"));
        assertTrue(main.isFinishing());
        assertEquals(-1, userSpManager().getUserId());
        assertNull(AppContext.get().getCurrentUser());
        NetServerManager net = NetServerManager.getInstance(RuntimeEnvironment.getApplication());
        // Polls the server with the old id and session until it answers 2005, the code for an
        // ended session; the logout request may still be on its way.
        waitFor("session ended", () -> "2005".equals(net.getUserInfo(uid, session).getResponseStatus().getCode()));
    }

    /** A7: the session ends elsewhere (password reset); the next request gets 2005 and login opens. */
    @Test
    public void endedSessionForcesLogout() {
        MainActivity main = mainScreen();
        ModifyPasswordActivity screen = modifyPasswordScreen(main);
        // Resetting the password through the app's own server calls ends the session that main
        // holds, as a reset on another device would.
        assertTrue(userServerManager().getRegisterAuthCode(PHONE));
        assertTrue(userServerManager().resetPwd(PHONE, "elsewhere", server.authCodeOf(PHONE)));

        // Opening this tab sends a request with the now-ended session.
        main.findViewById(R.id.tab_rb_c).performClick();
        Intent[] started = new Intent[1];
        // Read from the application and not from one activity, since any screen may start login;
        // the array lets the lambda hand out the intent it took.
        waitFor("login opens", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(1, started[0].getIntExtra("from", 0));
        // Both screens on the stack close and the stored user is cleared.
        waitFor("screens close, user cleared", () -> main.isFinishing() && screen.isFinishing() && userSpManager().getUserId() == -1);
        assertEquals(-1, userSpManager().getTeamId());
    }

    @Test
    public void firstBackOnMainAsksForSecond() {
        MainActivity main = mainScreen();
        // Only the key-down is sent; AppTestBase resets the exit helper's click time, so no
        // earlier press from a past test carries over.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForSnack(main, "再按一次退出排班");
        assertFalse(main.isFinishing());
    }

    @Test
    public void hiddenDialogSetsServerAddress() {
        SplashActivity splash = startApp();
        splash.findViewById(R.id.btn_login).performClick();
        // Built with a controller instead of next, so the screen can be recreated later.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        LoginActivity login = screen.get();
        ArrangeServer other = new ArrangeServer();
        // A second server on its own port, so the test can tell which server a request reached.
        int otherPort = other.start(0);
        try {
            openServerAddressDialog(login);
            DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("");
            Dialog shown = dialog.getDialog();
            assertTrue(visibleTexts(shown.getWindow().getDecorView()).contains("设置测试IP"));
            // wide enough for the field and both buttons
            assertTrue(shown.getWindow().getDecorView().getWidth() * 2 > login.getWindow().getDecorView().getWidth());
            String address = "127.0.0.1:" + otherPort;
            ((TextView) shown.findViewById(R.id.dialog_refuse)).setText(address);
            shown.findViewById(R.id.dialog_alert_positive).performClick();
            // The toast repeats the address that was set.
            waitForToast("成功设置IP:" + address);

            login.findViewById(R.id.forget_pwd).performClick();
            RegisterActivity reg = next(login);
            type(reg, R.id.etCellphone, PHONE);
            reg.findViewById(R.id.btn_register_get_auth_code).performClick();
            waitForToast("验证码已发送到您手机");
            // The code request reached only the second server, and its port is now the stored one.
            assertTrue(other.authCodeOf(PHONE) != null);
            assertNull(server.authCodeOf(PHONE));
            assertEquals(String.valueOf(otherPort), userSpManager().getIpPort());

            // Turned with the dialog open, the screen comes back without it.
            openServerAddressDialog(login);
            // Recreating the screen acts as a configuration change, such as turning the device.
            screen.recreate();
            idle(200);
            // The recreated screen holds no dialog fragment.
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(""));
        } finally {
            // The second server is stopped even when an assertion fails.
            other.stop();
        }
    }

    private static void openServerAddressDialog(LoginActivity login) {
        // Seven taps on the toolbar's right button, with looper time after each, open the hidden
        // dialog.
        for (int i = 0; i < 7; i++) {
            login.findViewById(R.id.llRight).performClick();
            idle(200);
        }
    }
}
