package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultUser;
import com.fendevio.ehuonline.standin.StandInBackend;
import com.fendevio.ehuonline.util.UserSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend afresh for each test and waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    public static int port() {
        return URI.create(System.getProperty("ehuonline.baseUrl")).getPort();
    }

    @Before
    public void freshBackend() {
        StandInBackend.start(port());
        StandInBackend.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSession.currentUser = null;
        EhuOnlineApp.remainingCodeTime = 0;
    }

    /** runs the main looper until the condition holds (the app's requests run on other threads) */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    public static Intent waitForStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static String waitForToast() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** the view as the screen paints it (Robolectric draws no frames by itself) */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** taps the view's centre as a finger does on the drawn screen, scrolled to it */
    public static void tap(View view) {
        press(view, 0);
    }

    /** a finger on the view's centre, held that long: a touch down and up through its window, then the main looper
     * runs for as long as the view shows itself pressed (a list row's click comes after that) */
    public static void press(View view, long holdMillis) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        drawn(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** logs the demo user in as the login screen does */
    public static void logIn(String phone) {
        ResultUser user = ApiClient.getInstance().getLoginUser(phone, PASSWORD).timeout(10, TimeUnit.SECONDS).toBlocking().first().getResult();
        UserSession.getCurrentUser().setId(user.getId());
        UserSession.getCurrentUser().setAvatar(user.getAvatar());
    }
}
