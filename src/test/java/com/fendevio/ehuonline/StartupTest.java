/*
 * Covers the launch screen's permission request and auto-login, the first-run guide, and the
 * permission library's HelpActivity. A saved phone and password go into the "EHonline" preferences
 * before Activity_Logo starts. answer then plays the part of the system permission screen: it
 * grants the chosen permissions to the app and delivers the names and results as the request's
 * activity result. After that, each test follows what the activity starts next or the dialog it
 * shows.
 */
package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.*;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.fendevio.ehuonline.ui.activity.*;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.util.UserSession;
import com.fendevio.ehuonline.util.permissions.HelpActivity;
import com.fendevio.ehuonline.util.permissions.PermissionManager;
import com.fendevio.ehuonline.util.permissions.callback.PermissionActionListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the launcher's permissions and auto-login, the guide, and the library's HelpActivity. */
public class StartupTest extends AppTestBase {

    /**
     * The order matters: answer compares it with the requested array and pairs each result with it
     * by index.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("EHonline", 0);
    }

    static void started(Activity a, Class<?> next) {
        assertEquals(next.getName(), waitForStarted(a).getComponent().getClassName());
    }

    static void saveLogin(String pwd) {
        // isFirstIn false marks the guide as already seen; the guide's start button is expected to
        // write the same flag.
        prefs().edit().putString("phone", PHONE).putString("pwd", pwd).putBoolean("isFirstIn", false).commit();
    }

    static <T extends Activity> T answer(T a, int result) {
        // Applies one answer to all three permissions.
        return answer(a, new int[]{result, result, result});
    }

    /** Android delivers the user's answer to the activity's request as the permission screen's result */
    static <T extends Activity> T answer(T a, int[] results) {
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        for (int i = 0; i < PERMS.length; i++) {
            // Granting in the shadow application first makes later permission checks agree with
            // the results handed back.
            if (results[i] == PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS[i]);
        }
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return a;
    }

    @Test
    public void grantedOnRequestLogsInToMain() {
        saveLogin(PASSWORD);
        Activity_Logo logo = answer(setupActivity(Activity_Logo.class), PERMISSION_GRANTED);
        started(logo, Activity_Main.class);
        // Expects the server to give user id 1 for PHONE with the right password.
        assertEquals("1", UserSession.getCurrentUser().getId());
    }

    @Test
    public void wrongSavedPasswordGoesToLogin() {
        saveLogin("654321");
        // Granted beforehand, so no permission screen needs answering.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        Activity_Logo logo = setupActivity(Activity_Logo.class);
        started(logo, Activity_Login.class);
        // The server answers a wrong password with errorcode 2, and the app must toast
        // getLoginUser_2.
        assertEquals(logo.getString(R.string.getLoginUser_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declinedIsExplainedAndAskedAgainRefusedLeadsToSettings() {
        saveLogin(PASSWORD);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A rationale for the first permission makes the denial one to explain, so the app should
        // explain and then ask again.
        pm.setShouldShowRequestPermissionRationale(PERMS[0], true);
        Activity_Logo logo = answer(setupActivity(Activity_Logo.class), PERMISSION_DENIED);
        Object first = shadowOf(logo).getLastRequestedPermission();
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(explain.getButton(DialogInterface.BUTTON_POSITIVE));
        // Asking again records a new request object in place of the first.
        waitFor(() -> shadowOf(logo).getLastRequestedPermission() != first);

        // Without a rationale, a second denial reads as never ask again, which must lead to a
        // different dialog that offers the app's settings page.
        pm.setShouldShowRequestPermissionRationale(PERMS[0], false);
        answer(logo, PERMISSION_DENIED);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(explain, settings);
        assertTrue(settings.isShowing());
        tap(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, waitForStarted(logo).getAction());
        assertFalse(logo.isFinishing());
    }

    @Test
    public void guidePagesWithItsDotsToLogin() {
        Activity_Guide guide = setupActivity(Activity_Guide.class);
        ViewPager vp = (ViewPager) guide.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
        for (int page = 0; page < 4; page++) {
            vp.setCurrentItem(page);
            waitFor(() -> true);
            // Dot i is disabled exactly when it matches the current page and enabled on the other
            // three.
            for (int i = 0; i < 4; i++) assertEquals(i != page, dots.getChildAt(i).isEnabled());
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last page slides in
        tap(vp.findViewById(R.id.iv_start));
        // getBoolean defaults to true here, so this passes only if the start button wrote false.
        assertFalse(prefs().getBoolean("isFirstIn", true));
        started(guide, Activity_Login.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void helpActivityAsksForItsPermissionsAndClosesOnTheAnswer() {
        HelpActivity help = buildActivity(HelpActivity.class, new Intent()
                .putExtra("permissions", PERMS).putExtra("requestCode", 7)).setup().get();
        // The requestCode extra of 7 must be passed through to the permission request.
        assertEquals(7, shadowOf(help).getLastRequestedPermission().requestCode);
        assertTrue(answer(help, PERMISSION_DENIED).isFinishing());
    }

    @Test
    public void helpActivityHandsTheAnswerToThePermissionManager() throws Exception {
        final String[][] told = new String[2][];
        Field callback = PermissionManager.class.getDeclaredField("callback"); // the library's user, which has no setter
        callback.setAccessible(true);
        // Set on the singleton by reflection; the finally block clears it so this listener does
        // not reach later tests through the same instance.
        callback.set(PermissionManager.getInstance(), new PermissionActionListener() {
            public void onRequestPermissions(String... permissions) { told[0] = permissions; }
            public void onShowRationale(String... permissions) { }
            public void onNeverAskAgain(String... permissions) { told[1] = permissions; }
            public void onAllGranted() { }
        });
        try {
            HelpActivity help = buildActivity(HelpActivity.class, new Intent().putExtra("permissions", PERMS)).setup().get();
            assertTrue(answer(help, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED}).isFinishing());
            // The granted permission is reported to onRequestPermissions, and the two denied ones,
            // with no rationale set in this test, go to onNeverAskAgain.
            assertArrayEquals(new String[]{PERMS[0]}, told[0]);
            assertArrayEquals(new String[]{PERMS[1], PERMS[2]}, told[1]);
        } finally {
            callback.set(PermissionManager.getInstance(), null);
        }
    }
}
