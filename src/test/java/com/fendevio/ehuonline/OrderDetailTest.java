/*
 * Drives the order detail screen against the local HTTP backend. Each test builds
 * Activity_OrderDetail from an Order fetched through ApiClient, then taps cancel, complete or the
 * pay image. It checks both the screen and a fresh read of the same order from the server. Changes
 * a call makes, such as an order cancelled, stay on the server for later steps of the same test,
 * and the second cancel and the re-reads depend on that.
 */
package com.fendevio.ehuonline;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.ui.activity.orders.Activity_OrderDetail;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog2;
import com.fendevio.ehuonline.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.fendevio.ehuonline.R.id.*;
import static com.fendevio.ehuonline.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: an order's detail, cancelled, completed, and its pay QR code opened. */
public class OrderDetailTest extends AppTestBase {

    static Order order(String uid, String oid) {
        // Asks the server for the user's orders again on each call and scans the first response
        // for the oid, returning null when none matches, so a later call sees any change made
        // since.
        for (Order o : ApiClient.getInstance().getOrderList(uid, -1, 0).toBlocking().first().getResult().getList()) {
            if (o.getOid().equals(oid)) return o;
        }
        return null;
    }

    static Activity_OrderDetail detail(Order o) {
        // The order travels in the extra named "order", the same key the order form hands to this
        // screen; setup runs create through resume.
        return Robolectric.buildActivity(Activity_OrderDetail.class, new Intent().putExtra("order", o)).setup().get();
    }

    static String text(Activity_OrderDetail d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** clicks the cancel button and confirms in the dialog it asks through */
    static void cancel(Activity_OrderDetail d) {
        tap(d.findViewById(btn_od_cancel));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog must be the app's ConfirmDialog and still open, otherwise the confirm tap
        // below could land on an older dialog.
        assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
        tap(ask.findViewById(btn_dialog_confirm));
    }

    @Test
    public void unpaidOrderIsCancelledOnceThenRefused() {
        logIn(PHONE);
        Order o = order("1", "7");
        Activity_OrderDetail d = detail(o);
        // Expects order 7 of user 1 to be unpaid and not yet handled (state 0, pay state 0), the
        // only case in which cancelOrder on the server goes ahead.
        assertEquals("甲醛检测 张三 13800000000 幸福路 1 号 " + d.getString(order_state_0) + d.getString(pay_state_0),
                text(d, tv_od_service_name) + " " + text(d, tv_od_pname) + " " + text(d, tv_od_pphone) + " "
                        + text(d, tv_od_paddress) + " " + text(d, tv_od_order_state) + text(d, tv_od_pay_state));
        assertFalse(d.findViewById(lnr_od_payinfo).isShown());
        assertFalse(d.findViewById(btn_od_complete).isShown());
        cancel(d);
        waitFor(() -> text(d, tv_od_order_state).equals(d.getString(order_state_99)));
        assertFalse(d.findViewById(lnr_od_exec).isShown());
        // The re-read goes back to the server, so it proves the cancel was stored there and not
        // only shown; cancelOrder sets order_state to 99.
        assertEquals(99, (int) order("1", "7").getOrderState());
        cancel(detail(o)); // the same order, already cancelled at the stand-in
        // A second screen for the same order sends the cancel again; the server now answers
        // errorcode 2 because order_state is already 99, and the toast must be the message for
        // that code.
        assertEquals(d.getString(cancelOrder_2), waitForToast());
    }

    @Test
    public void cancelPastTheLimitLogsOutAndTheAccountStaysFrozen() {
        logIn("13900000001");
        // Expects this cancel to bring user 2 to CANCEL_LIMIT: from then on the server sets
        // ispunished in the cancel reply, and the app must answer with a ConfirmDialog2 whose
        // confirm logs out to Activity_Login.
        Activity_OrderDetail d = detail(order("2", "8"));
        cancel(d);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        tap(ShadowDialog.getLatestDialog().findViewById(btn_dialog_confirm));
        assertEquals(Activity_Login.class.getName(), waitForStarted(d).getComponent().getClassName());
        // The session itself is cleared, not only the screen switched.
        assertNull(UserSession.currentUser);
        Activity_Login login = Robolectric.setupActivity(Activity_Login.class);
        AccountTest.set(login, str_login, edt_login_phone, "13900000001", edt_login_pwd, PASSWORD);
        // Logging in again must fail, since getLoginUser returns errorcode 4 while cancels is at
        // or above the limit, and the app must show ConfirmDialog2 for that too.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2 && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidOrderInServiceIsCompleted() {
        logIn(PHONE);
        Activity_OrderDetail d = detail(order("1", "3"));
        // Expects order 3 to be paid and in service: completeOrder accepts only pay_state 1 with
        // order_state 2, then moves it to state 3.
        assertFalse(d.findViewById(btn_od_cancel).isShown());
        tap(d.findViewById(btn_od_complete));
        waitFor(() -> text(d, tv_od_order_state).equals(d.getString(order_state_3)));
        assertFalse(d.findViewById(lnr_od_exec).isShown());
        assertEquals(3, (int) order("1", "3").getOrderState());
    }

    /** long-presses the pay image and taps the one item of the dialog it offers */
    static void openLink(ImageView qr) {
        // Holds the press 100 ms past the system long-press timeout so a long click fires rather
        // than a plain tap.
        press(qr, ViewConfiguration.getLongPressTimeout() + 100);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's rows are filled in after it shows, so the tap waits until the first row
        // exists.
        waitFor(() -> items.getChildCount() > 0);
        tap(items.getChildAt(0));
    }

    /**
     * NATIVE graphics makes Robolectric decode the downloaded PNG into real pixels. The link can
     * only come from those pixels, because the server's order JSON carries a pay_image URL and
     * never the paylink itself.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnThePayImageOffersItsLink() {
        logIn(PHONE);
        ActivityController<Activity_OrderDetail> c = Robolectric.buildActivity(Activity_OrderDetail.class,
                new Intent().putExtra("order", order("1", "3"))).create();
        View root = c.get().findViewById(android.R.id.content); // laid out before the image comes, as on a phone
        // EXACTLY specs force a 320 by 470 size whatever the views request; this runs after create
        // and before start, resume and visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        Activity_OrderDetail d = c.start().resume().visible().get();
        // 66.5 is the order's price, formatted into the od_txt_paypricepre string.
        assertEquals(d.getString(od_txt_paypricepre, "66.5"), text(d, tv_od_price));
        ImageView qr = (ImageView) d.findViewById(img_od_priceimg);
        waitFor(() -> qr.getDrawable() != null);
        openLink(qr);
        Intent view = waitForStarted(d);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This is the paylink the server encoded into the QR image, read back out of the picture
        // by the app.
        assertEquals("http://127.0.0.1/pay/EH202505060003", view.getDataString());

        // From here, startActivity throws ActivityNotFoundException for an intent that nothing
        // resolves; the app must turn that into a toast and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on the phone opens the link
        openLink(qr);
        assertEquals("没有可以打开该链接的应用", waitForToast());
        assertFalse(d.isFinishing());
    }

    @Test
    public void withoutAnOrderTheScreenCloses() {
        // Started with no "order" extra at all; the screen must toast and finish on its own.
        Activity_OrderDetail d = Robolectric.setupActivity(Activity_OrderDetail.class);
        assertEquals(d.getString(getRegCode_2), waitForToast());
        assertTrue(d.isFinishing());
    }
}
