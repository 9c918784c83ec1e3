/*
 * Drives the account screens under Robolectric against the backend that AppTestBase restarts
 * before each test, judging each step by the toast shown, the activity started, UserSession and
 * the saved preferences. set types text into fields by id and taps a button found by id or by its
 * label. expect also waits for the toast and clears it, so the next expect waits for a fresh one.
 * The rejection tests chain expect calls on one screen, each filling one more field while the
 * earlier ones keep their text, and end with noRequestSent. userCentre and modifyScreen log in
 * directly through ApiClient rather than through the login screen.
 */
package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Article;
import com.fendevio.ehuonline.standin.StandInBackend;
import com.fendevio.ehuonline.ui.activity.*;
import com.fendevio.ehuonline.ui.activity.login.*;
import com.fendevio.ehuonline.ui.activity.user.*;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog2;
import com.fendevio.ehuonline.util.UserSession;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.fendevio.ehuonline.R.id.*;
import static com.fendevio.ehuonline.R.string.*;
import static com.fendevio.ehuonline.StartupTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: login, registration, forgotten and modified password, logout, each against the stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * A second password that differs from PASSWORD: it is the new password in each change, and a
     * wrong password before one.
     */
    static final String NEW = "654321";

    /**
     * Depth-first search, checking the view itself before its children, for the first clickable
     * TextView whose text equals the label; the loop stops once one is found, and the result is
     * null if none matches.
     */
    static View find(View v, String text) {
        View f = v.hasOnClickListeners() && v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? v : null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) f = find(((ViewGroup) v).getChildAt(i), text);
        return f;
    }

    /** types into the fields (id, text, ...), then clicks the button: its id, or the text of a clickable view */
    static void set(Activity a, int button, Object... fields) {
        // fields alternates an id and its text, so an odd count throws; the text is set before the
        // tap so the click handler reads it.
        for (int i = 0; i < fields.length; i += 2) ((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        // The resource type tells an R.id from an R.string: a string is looked up as a label, and
        // when no view carries it find returns null and tap throws.
        if (a.getResources().getResourceTypeName(button).equals("id")) tap(a.findViewById(button));
        else tap(find(a.getWindow().getDecorView(), a.getString(button)));
    }

    static void expect(Activity a, int button, int msg, Object... fields) {
        set(a, button, fields);
        assertEquals(a.getString(msg), waitForToast());
        // Clears the toast so the next waitForToast cannot return this one at once.
        ShadowToast.reset();
    }

    static void noRequestSent() {
        // An always-true condition just idles the main looper once, so any dialog a click posted
        // is up before the check.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog()); // each request shows the loading dialog
    }

    /**
     * Logs in through ApiClient, bypassing the screen and the session, and returns whether the
     * backend accepted that password for PHONE.
     */
    static boolean logsIn(String pwd) {
        return ApiClient.getInstance().getLoginUser(PHONE, pwd).toBlocking().first().getResult().getType();
    }

    @Test
    public void loginOpensItsLinksAndLogsInToMain() {
        Activity_Login login = setupActivity(Activity_Login.class);
        set(login, str_reg);
        started(login, Activity_RegPhone.class);
        set(login, txt_fgpwd_title);
        started(login, Activity_ForgetPassword.class);
        set(login, str_login, edt_login_phone, PHONE, edt_login_pwd, PASSWORD);
        started(login, Activity_Main.class);
        // The account at PHONE comes back as user 1.
        assertEquals("1", UserSession.getCurrentUser().getId());
        // The three saved values are joined into one string, so a login that saves them and turns
        // on auto-login gives PHONE + PASSWORD + "true".
        assertEquals(PHONE + PASSWORD + true, prefs().getString("phone", "") + prefs().getString("pwd", "")
                + prefs().getBoolean("AutoLogin", false));
    }

    @Test
    public void loginFromRegistrationGoesBackToIt() {
        Activity_RegPhone reg = setupActivity(Activity_RegPhone.class);
        // Registration's right-hand button opens login; login's left-hand button must close only
        // itself, leaving registration open beneath it.
        tap(reg.findViewById(btn_rt));
        Activity_Login login = MainScreenTest.open(Activity_Login.class, reg);
        tap(login.findViewById(btn_lt));
        assertTrue(login.isFinishing());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginRejectsBadInputWrongPasswordAndFrozenAccount() {
        Activity_Login login = setupActivity(Activity_Login.class);
        expect(login, str_login, tip_uname_require);
        // Ten digits, one short of PHONE, is refused as a malformed number.
        expect(login, str_login, tip_uname_error, edt_login_phone, "1380000000");
        // From here the phone field keeps PHONE, so later steps change only the password.
        expect(login, str_login, tip_upwd_require, edt_login_phone, PHONE);
        noRequestSent();
        // A well-formed but wrong password reaches the backend, which answers with the
        // getLoginUser_2 message.
        expect(login, str_login, getLoginUser_2, edt_login_pwd, NEW);
        // Runs the order cancellation to completion before the next login, which the test expects
        // to end in a ConfirmDialog2 rather than a new screen.
        ApiClient.getInstance().cancelOrder("2", "8").toBlocking().first();
        set(login, str_login, edt_login_phone, "13900000001", edt_login_pwd, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing());
        // The dialog takes the place of navigation: no screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationCountsDownResumesAndRegistersToMain() {
        String phone = "13700000000";
        // The controller is kept so this first screen can be torn down after 20 s of its
        // countdown.
        ActivityController<Activity_RegPhone> left = buildActivity(Activity_RegPhone.class).setup();
        // A successful code request toasts getRegCode_0 and starts the resend countdown.
        expect(left.get(), btn_reg_getcode, getRegCode_0, edt_reg_phone, phone);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The countdown outlives the screen: it is held in EhuOnlineApp.remainingCodeTime, which
        // the new screen reads.
        left.pause().stop().destroy();
        ActivityController<Activity_RegPhone> shown = buildActivity(Activity_RegPhone.class).setup();
        Activity_RegPhone reg = shown.get();
        TextView code = (TextView) reg.findViewById(btn_reg_getcode);
        long secs = EhuOnlineApp.remainingCodeTime / 1000; // the 40 s left, less the few ms the screen took
        // Integer division truncates: 39999 ms left gives 39, exactly 40000 ms gives 40.
        assertTrue(secs == 39 || secs == 40);
        assertEquals(reg.getString(str_tip_resend, secs), code.getText().toString());
        // While counting, the button shows the seconds left and cannot be clicked.
        assertFalse(code.isClickable());
        shown.pause().stop(); // covered for 12 s: the countdown runs on
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        shown.restart().resume();
        // Twelve seconds fewer, so a label of 39 now reads 27.
        assertEquals(reg.getString(str_tip_resend, secs - 12), code.getText().toString());
        // 29 s outlasts the at most 28 s left, so the countdown has ended and the button is back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(reg.getString(str_btn_getcode), code.getText().toString());
        assertTrue(code.isClickable());

        set(reg, title_prot);
        // The agreement link starts the article screen, carrying the agreement as an Article
        // extra.
        Intent agreement = waitForStarted(reg);
        assertEquals("ddk", ((Article) agreement.getSerializableExtra("article")).getContents());
        WebView page = (WebView) buildActivity(Activity_ArticleDetail.class, agreement).setup().get().findViewById(text_article_cotent);
        // The detail screen loads the bundled prot.html asset rather than the article's contents.
        assertEquals("file:///android_asset/prot.html", shadowOf(page).getLastLoadedUrl());

        // Ticks the agreement; without it registration stops at tip_regAgree, as the rejection
        // test shows.
        tap(reg.findViewById(cbo_regagree));
        set(reg, str_reg, edt_reg_phone, phone, edt_reg_valcode, StandInBackend.lastCode(phone), edt_stpwd_pwd, NEW, edt_stpwd_confirm, NEW);
        // The form above uses the code the backend last issued for this number; registering also
        // logs in and opens Main with a user id.
        started(reg, Activity_Main.class);
        assertNotNull(UserSession.getCurrentUser().getId());
    }

    @Test
    public void registrationRejectsBadInput() {
        Activity_RegPhone reg = setupActivity(Activity_RegPhone.class);
        // Asking for a code with an empty phone field is refused before any request.
        expect(reg, btn_reg_getcode, str_tip_phonerequired);
        // A number that fails the phone check gets the same message as an empty one.
        expect(reg, str_reg, str_tip_phonerequired, edt_reg_phone, "2380000000");
        expect(reg, str_reg, str_hint_coderequired, edt_reg_phone, "13700000000");
        // From here each step adds one field to the form left by the step before.
        expect(reg, str_reg, tip_pwd_pwd, edt_reg_valcode, "123456");
        expect(reg, str_reg, tip_pwd_cfmpwd, edt_stpwd_pwd, NEW);
        expect(reg, str_reg, tip_pwd_equal, edt_stpwd_confirm, PASSWORD);
        // Everything matches, but the agreement box is unticked.
        expect(reg, str_reg, tip_regAgree, edt_stpwd_confirm, NEW);
        noRequestSent();
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        Activity_ForgetPassword forget = setupActivity(Activity_ForgetPassword.class);
        // The code request for the existing account toasts getPasswordCode_0, and the backend
        // records the code that lastCode then reads.
        expect(forget, btn_fgpwd_getcode, getPasswordCode_0, edt_fgpwd_phone, PHONE);
        expect(forget, btn_confirm, resetPassword_0, edt_fgpwd_valcode, StandInBackend.lastCode(PHONE),
                edt_fgpwd_pwd, NEW, edt_fgpwd_confirm, NEW);
        // A successful reset closes the screen, and the backend now accepts NEW.
        assertTrue(forget.isFinishing());
        assertTrue(logsIn(NEW));
    }

    @Test
    public void forgottenPasswordRejectsBadInput() {
        Activity_ForgetPassword forget = setupActivity(Activity_ForgetPassword.class);
        expect(forget, btn_fgpwd_getcode, str_tip_phonerequired);
        // Three digits fail the phone check with the empty-field message.
        expect(forget, btn_confirm, str_tip_phonerequired, edt_fgpwd_phone, "138");
        expect(forget, btn_confirm, str_hint_coderequired, edt_fgpwd_phone, PHONE);
        expect(forget, btn_confirm, tip_pwd_pwd, edt_fgpwd_valcode, "123456");
        expect(forget, btn_confirm, tip_pwd_cfmpwd, edt_fgpwd_pwd, NEW);
        expect(forget, btn_confirm, tip_pwd_equal, edt_fgpwd_confirm, PASSWORD);
        noRequestSent();
    }

    /** the logged-in user's centre, opened through Main's tab bar, with that row clicked */
    static Activity_Main userCentre(int row) {
        // The session is filled straight from the login reply, not through the login screen.
        logIn(PHONE);
        Activity_Main main = setupActivity(Activity_Main.class);
        // Footer child 2 is the user-centre tab.
        tap(((ViewGroup) main.findViewById(rdg_footer)).getChildAt(2));
        // The tab's views appear only after the click is handled, so the row is waited for.
        waitFor(() -> main.findViewById(row) != null);
        tap(main.findViewById(row));
        return main;
    }

    static Activity_ModifyPassword modifyScreen() {
        // waitForStarted takes the intent that the modify-password row started, and the screen is
        // built from it.
        return buildActivity(Activity_ModifyPassword.class, waitForStarted(userCentre(lnr_moifypwd))).setup().get();
    }

    @Test
    public void modifiedPasswordIsTheOnlyOneThatLogsIn() {
        Activity_ModifyPassword modify = modifyScreen();
        // With old, new and confirmation filled correctly, the backend toasts updatePassword_0 and
        // the screen closes.
        expect(modify, btn_confirm, updatePassword_0, uc_edt_oldpwd, PASSWORD, uc_edt_newpwd, NEW, uc_edt_confirmpwd, NEW);
        assertTrue(modify.isFinishing());
        assertTrue(logsIn(NEW));
        // The old password no longer logs in.
        assertFalse(logsIn(PASSWORD));
    }

    @Test
    public void modifyPasswordRejectsBadInputAndWrongOldPassword() {
        Activity_ModifyPassword modify = modifyScreen();
        expect(modify, btn_confirm, tip_pwd_oldpwd);
        // NEW goes into the old-password field, so once everything else passes, the old password
        // is wrong.
        expect(modify, btn_confirm, tip_pwd_newpwd, uc_edt_oldpwd, NEW);
        expect(modify, btn_confirm, tip_pwd_confirmpwd, uc_edt_newpwd, NEW);
        expect(modify, btn_confirm, tip_pwd_pwdequal, uc_edt_confirmpwd, PASSWORD);
        noRequestSent();
        // The matching confirmation lets the request go out; the backend refuses the wrong old
        // password with updatePassword_2, and the screen stays open.
        expect(modify, btn_confirm, updatePassword_2, uc_edt_confirmpwd, NEW);
        assertFalse(modify.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartDoesNotLogIn() {
        // Saved credentials with AutoLogin on would log a new start straight in, which sets up the
        // check at the end.
        saveLogin(PASSWORD);
        prefs().edit().putBoolean("AutoLogin", true).commit();
        Activity_Main main = userCentre(lnr_logout);
        // The logout row opens login, closes Main and clears the session.
        started(main, Activity_Login.class);
        assertTrue(main.isFinishing());
        assertNull(UserSession.currentUser);
        // PERMS from StartupTest are granted so the launcher goes on instead of asking.
        shadowOf(main.getApplication()).grantPermissions(PERMS);
        started(setupActivity(Activity_Logo.class), Activity_Login.class);
        // Logout cleared the auto-login, so the launcher goes to login and the session's user
        // still has no id.
        assertNull(UserSession.getCurrentUser().getId());
    }
}
