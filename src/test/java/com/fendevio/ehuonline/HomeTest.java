/*
 * Checks Main's home tab after a direct login. The banner pager loads three pages from the
 * backend, turns by itself every few seconds while the screen runs and stops while it is paused,
 * and a tapped banner opens the article it points to. A failed load shows the network-error toast,
 * and each of the nine service shortcuts opens the order form for its service.
 */
package com.fendevio.ehuonline;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.ehuonline.data.retrofit.result_model.Article;
import com.fendevio.ehuonline.data.retrofit.result_model.Service;
import com.fendevio.ehuonline.standin.StandInBackend;
import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.activity.orders.Activity_ConfirmOrder;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleDetail;
import com.fendevio.ehuonline.ui.widget.ConvenientBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: banners that turn and open their article, nine shortcuts to the order form. */
public class HomeTest extends AppTestBase {

    /**
     * The controller is returned so a test can pause the screen.
     */
    private ActivityController<Activity_Main> home() {
        logIn(PHONE);
        return Robolectric.buildActivity(Activity_Main.class).setup();
    }

    /**
     * The resource the dot's drawable was made from tells a focused dot from an unfocused one.
     */
    private static int dotRes(ViewGroup dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the banner, requires the article screen next, and returns the id of the article it
     * carries.
     */
    private static String tappedArticle(Activity_Main main, View banner) {
        tap(banner);
        Intent intent = waitForStarted(main);
        assertEquals(Activity_ArticleDetail.class.getName(), intent.getComponent().getClassName());
        return ((Article) intent.getSerializableExtra("article")).getId();
    }

    @Test
    public void bannersTurnByThemselvesAndOpenTheirArticle() {
        ActivityController<Activity_Main> controller = home();
        Activity_Main main = controller.get();
        final ConvenientBanner<?> banner = main.findViewById(R.id.banner_home);
        final ViewPager pager = banner.getViewPager();
        // Banners arrive from the backend after start, so the adapter is waited for.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The banner's second child holds one dot per page.
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_focus, dotRes(dots, 0));

        // Just over one turn: page 0 moves to page 1, and the focus dot follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dot_unfocus, dotRes(dots, 0));
        assertEquals(R.drawable.dot_focus, dotRes(dots, 1));

        // the page now shown is banner 2, whose jumpto is article 7; then banner 3, article 8
        assertEquals("7", tappedArticle(main, banner));
        // 3100 + 3000 ms is past the second turn, giving page 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("8", tappedArticle(main, banner));

        controller.pause();
        // Paused, 6100 ms would cover two more turns, yet the page stays at 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void failedBannerLoadShowsWebError() {
        logIn(PHONE);
        // The backend is stopped before Main starts, so the banner request fails.
        StandInBackend.stop();
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        assertEquals(main.getString(R.string.app_web_error), waitForToast());
    }

    @Test
    public void eachShortcutOpensTheFormForItsService() {
        Activity_Main main = home().get();
        Intent intent = null;
        for (int i = 1; i <= 9; i++) {
            // The shortcuts are found by name, tv_serv_1 to tv_serv_9.
            TextView shortcut = main.findViewById(main.getResources().getIdentifier("tv_serv_" + i, "id", main.getPackageName()));
            tap(shortcut);
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Activity_ConfirmOrder.class.getName(), intent.getComponent().getClassName());
            Service service = (Service) intent.getSerializableExtra("service");
            // The service's id is the shortcut's number, and its name is the shortcut's label.
            assertEquals(i, (int) service.getId());
            assertEquals(shortcut.getText().toString(), service.getName());
        }
        // The form built from the last intent, for service 9, shows that service's name as its
        // title.
        Activity_ConfirmOrder form = Robolectric.buildActivity(Activity_ConfirmOrder.class, intent).setup().get();
        assertEquals("甲醛检测", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
    }
}
