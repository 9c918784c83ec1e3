/*
 * Opens Main after a direct login, with the phone saved in preferences, then exercises the footer
 * tabs, the back-to-exit tip and the user centre's question, share, about and contact rows. Static
 * helpers are shared with other tests: tab finds a fragment by class, clickTab and tapUserCentre
 * tap through the footer, find locates a view by class and text, and open checks and builds
 * whatever screen an activity started next.
 */
package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.activity.user.Activity_AboutUs;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleDetail;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleList;
import com.fendevio.ehuonline.ui.activity.user.Activity_Share;
import com.fendevio.ehuonline.ui.fragment.Fragment_Home;
import com.fendevio.ehuonline.ui.fragment.Fragment_Order;
import com.fendevio.ehuonline.ui.fragment.Fragment_UserCenter;
import com.fendevio.ehuonline.ui.widget.ConvenientBanner;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: Main's tabs and exit, and the user centre's items 2 to 5. */
public class MainScreenTest extends AppTestBase {

    Activity_Main main;

    @Before
    public void openMain() {
        logIn(PHONE);
        // The user centre shows this saved phone as the user name, checked in the tab test.
        RuntimeEnvironment.getApplication().getSharedPreferences("EHonline", 0).edit().putString("phone", PHONE).commit();
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
    }

    /**
     * Returns the first fragment of that class that Main's fragment manager holds, or null.
     */
    static Fragment tab(Activity_Main main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    static void clickTab(Activity_Main main, int tab) {
        tap(((ViewGroup) main.findViewById(R.id.rdg_footer)).getChildAt(tab));
        // Idles so the tab switch is carried out before the caller looks at the fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** opens the user centre tab and taps its view */
    static void tapUserCentre(Activity_Main main, int id) {
        clickTab(main, 2);
        // Index 2 is the user-centre tab; its fragment's view must exist by the time of the tap.
        tap(tab(main, Fragment_UserCenter.class).getView().findViewById(id));
    }

    /** the view of that class showing that text */
    static View find(View v, Class<?> type, String text) {
        // The cast assumes type is TextView or a subclass; the search is depth-first and returns
        // the first match, or null if none, with no click listener required.
        if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> type, Activity from) {
        // Takes the next started intent, checks that it targets that class, and builds and sets up
        // the screen from it.
        Intent next = waitForStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchAndShowTheirContent() {
        Fragment home = tab(main, Fragment_Home.class);
        // Home's banner has loaded before the tab is switched away.
        waitFor(() -> ((ConvenientBanner<?>) home.getView().findViewById(R.id.banner_home)).getViewPager().getAdapter() != null);
        clickTab(main, 1);
        Fragment order = tab(main, Fragment_Order.class);
        // The order tab's list fills from the backend before its visibility is checked.
        waitFor(() -> ((SuperRecyclerView) order.getView().findViewById(R.id.lst_order)).getAdapter().getItemCount() > 0);
        assertTrue(order.isVisible());
        assertFalse(home.isVisible());
        clickTab(main, 2);
        Fragment uc = tab(main, Fragment_UserCenter.class);
        assertTrue(uc.isVisible());
        assertFalse(order.isVisible());
        // The user name is PHONE, as saved in openMain.
        assertEquals(PHONE, ((TextView) uc.getView().findViewById(R.id.tv_uname)).getText().toString());
        // Back to home: each tab switch hides the tab shown before.
        clickTab(main, 0);
        assertTrue(home.isVisible());
        assertFalse(uc.isVisible());
    }

    @Test
    public void oneBackShowsTheTipAndMainStaysOpen() throws InterruptedException {
        // A single back press shows the press-again tip instead of closing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.tip_oncemoretoexit), waitForToast());
        Thread.sleep(1500); // past the second in which a second press exits
        shadowOf(Looper.getMainLooper()).idle();
        // Without a second press, the screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void articleListRowOpensTheArticle() {
        tapUserCentre(main, R.id.lnr_qa);
        Activity_ArticleList list = open(Activity_ArticleList.class, main);
        ListView rows = list.findViewById(R.id.lst_helplist);
        // Rows arrive from the backend; at least two are needed to tap the second.
        waitFor(() -> rows.getChildCount() > 1);
        tap(rows.getChildAt(1));
        Activity_ArticleDetail detail = open(Activity_ArticleDetail.class, list);
        // The second row's article has this title, and its HTML body contains the expected word.
        assertEquals("如何取消订单？", text(detail, R.id.tv_title));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.text_article_cotent)).getLastLoadData().data.contains("冻结"));
    }

    @Test
    public void shareAboutAndContactOpenTheirScreens() {
        tapUserCentre(main, R.id.lnr_share);
        Activity_Share share = open(Activity_Share.class, main);
        // The share button is found by its label.
        tap(find(share.getWindow().getDecorView(), Button.class, share.getString(R.string.uc_share)));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text send intent carrying the share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        // The same Main is reused, and each tap switches to tab 2 first.
        tapUserCentre(main, R.id.lnr_about);
        Activity_AboutUs about = open(Activity_AboutUs.class, main);
        assertEquals("e呼在线", text(about, R.id.tv_about_name));
        // Name and version are the about screen's fixed text.
        assertEquals("版本 1.0", text(about, R.id.tv_about_version));

        tapUserCentre(main, R.id.lnr_contactus);
        // Contact opens the article screen titled with the contact page's name.
        assertEquals("联系我们", text(open(Activity_ArticleDetail.class, main), R.id.tv_title));
    }
}
