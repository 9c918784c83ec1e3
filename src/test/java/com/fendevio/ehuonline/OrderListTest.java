/*
 * Checks the orders tab of Activity_Main: paging through the list, filtering by state from the
 * title popup, and the panels shown when a filter matches nothing or the server is down. open must
 * run first, because it sets the main field that the other helpers read. The tests expect 7 orders
 * in all for the logged-in user and 2 under the serviced filter.
 */
package com.fendevio.ehuonline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.standin.StandInBackend;
import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.fendevio.ehuonline.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the orders tab pages, filters, and shows its empty and error panels. */
public class OrderListTest extends AppTestBase {

    Activity_Main main;

    RecyclerView list() {
        return ((SuperRecyclerView) main.findViewById(lst_order)).getRecyclerView();
    }

    void open() {
        logIn(PHONE);
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Child 1 of the footer group is the second tab; the wait lasts until the list view can be
        // found.
        tap(((ViewGroup) main.findViewById(rdg_footer)).getChildAt(1));
        waitFor(() -> main.findViewById(lst_order) != null);
    }

    void rows(int n) {
        waitFor(() -> list().getAdapter().getItemCount() == n && list().isShown());
    }

    /** taps the title and returns the state popup's option */
    TextView option(int id) {
        tap(main.findViewById(tv_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (TextView) popup.getContentView().findViewById(id);
    }

    @Test
    public void pagesToTheTotalThenStopsAndOpensARow() {
        open();
        rows(7); // the first page (5), then the second (2) as the list nears its end
        // Scrolling far past the end and then letting a second of work run gives the list every
        // chance to ask for a third page. The server sends totalcount 7 with each page, so no
        // third page should be asked for.
        list().scrollBy(0, 10000);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast()); // no page past the total is asked for
        // The server sorts newest first, with ties going to the higher oid, so row 6, the last,
        // holds the oldest order, expected to be oid 1.
        tap(list().findViewHolderForAdapterPosition(6).itemView);
        assertEquals("1", ((Order) waitForStarted(main).getSerializableExtra("order")).getOid());
    }

    @Test
    public void filterMarksTheChosenStateAndReloads() {
        open();
        rows(7);
        tap(option(tv_order_serviced));
        rows(2);
        TextView all = option(tv_order_all), serviced = option(tv_order_serviced);
        // Opaque white, 0xFFFFFFFF, marks the chosen option and no other.
        assertEquals(0xFFFFFFFF, serviced.getCurrentTextColor());
        assertNotEquals(0xFFFFFFFF, all.getCurrentTextColor());
    }

    @Test
    public void emptyStateThenFailedLoadShowsPanelsAndRetryRecovers() {
        open();
        rows(7);
        tap(option(tv_order_over));
        final View panel = main.findViewById(lnr_error);
        final TextView text = (TextView) main.findViewById(tv_error), retry = (TextView) main.findViewById(btn_weberror);
        waitFor(() -> panel.isShown());
        assertEquals(main.getString(R.string.app_tip_noorder), text.getText().toString());
        // With the server stopped, the request fails outright, which must bring up the network
        // error text and a retry button on the same panel.
        StandInBackend.stop();
        tap(option(tv_order_serviced));
        waitFor(() -> text.getText().toString().equals(main.getString(R.string.app_web_error)));
        assertTrue(retry.isShown());
        assertEquals("重新加载", retry.getText().toString());
        // Starting the server again also reloads the data file, because start calls reset; retry
        // must then reload using the serviced filter chosen before.
        StandInBackend.start(port());
        tap(retry);
        rows(2);
        assertFalse(panel.isShown());
    }
}
