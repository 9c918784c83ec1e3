/*
 * Exercises the order form reached from the home screen. It fills the name, phone and address
 * fields, sets the date and time through the popup wheel pickers, and submits through the form's
 * last button. A valid submit must pass a ConfirmDialog3 and start Activity_OrderDetail with the
 * placed Order. Each missing or wrong field must stop the submit with its own toast. Two tests
 * move the JVM default time zone so the day of month or the hour of day is known, and they restore
 * it in a finally block because the zone is process-wide.
 */
package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.activity.orders.Activity_ConfirmOrder;
import com.fendevio.ehuonline.ui.activity.orders.Activity_OrderDetail;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog3;
import com.fendevio.ehuonline.ui.widget.datepicker.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form, opened from the home tab's second shortcut: wheels, checks, the order placed. */
public class OrderFormTest extends AppTestBase {

    private Activity_ConfirmOrder form() {
        // Each call logs in, builds a fresh main screen, and turns the intent started by its
        // second shortcut into a running Activity_ConfirmOrder, so the form keeps that shortcut's
        // extras, such as the service id 2 checked later.
        logIn(PHONE);
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        tap(main.findViewById(R.id.tv_serv_2));
        return Robolectric.buildActivity(Activity_ConfirmOrder.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static TextView field(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void fill(Activity a, String name, String phone, String address) {
        field(a, R.id.edt_pname).setText(name);
        field(a, R.id.edt_pphone).setText(phone);
        field(a, R.id.edt_paddress).setText(address);
    }

    /** clicks a field carrying android:onClick="setDate"/"setTime"; returns the popup it shows */
    private static PopupWindow open(Activity a, int id) {
        tap(a.findViewById(id));
        // Takes the application's latest popup, so this relies on the tap having opened a new one.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void click(PopupWindow popup, int id) {
        tap(popup.getContentView().findViewById(id));
    }

    /**
     * Sets the wheel's position directly rather than scrolling it, so the picker reads exactly the
     * item index given.
     */
    private static void turn(PopupWindow popup, int id, int item) {
        ((WheelView) popup.getContentView().findViewById(id)).setCurrentItem(item);
    }

    /** the button carrying android:onClick="onSubmitOrder", last in the form */
    private static void submit(Activity_ConfirmOrder form) {
        // Clearing toasts first means a submit that shows none reads as null rather than as the
        // previous message.
        ShadowToast.reset();
        // The button has no id to find it by, so it is reached as the last child of the container
        // that holds the description field.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.edt_desc).getParent();
        tap(fields.getChildAt(fields.getChildCount() - 1));
    }

    @Test
    public void orderPlacedFromTheWheels() {
        Activity_ConfirmOrder form = form();
        fill(form, "张三", PHONE, "幸福路 1 号");
        PopupWindow date = open(form, R.id.edt_date);
        // Item 1 of the year wheel is next year; Cancel must close the popup and leave the date
        // field empty.
        turn(date, R.id.year, 1);
        click(date, R.id.cancel);
        assertFalse(date.isShowing());
        assertEquals("", field(form, R.id.edt_date).getText().toString());
        // Reopening and submitting without turning anything must still give next year, so this
        // relies on the wheel keeping the position it was turned to before Cancel.
        click(open(form, R.id.edt_date), R.id.submit);
        PopupWindow time = open(form, R.id.edt_time);
        // With 10:30:00 expected, hour item 1 must read 10 and minute item 30 must read 30.
        turn(time, R.id.hour, 1);
        turn(time, R.id.minute, 30);
        click(time, R.id.submit);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // y-M-d prints no leading zeros, e.g. a month of 3 rather than 03, which is the form the
        // field must show.
        String when = new SimpleDateFormat("y-M-d").format(next.getTime()) + " 10:30:00";
        assertEquals(when, field(form, R.id.edt_date).getText() + " " + field(form, R.id.edt_time).getText());

        submit(form);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        // The form itself starts the detail screen, and the Order it carries must repeat the
        // appointed time, the shortcut's service and the typed name.
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(Activity_OrderDetail.class.getName(), intent.getComponent().getClassName());
        Order order = (Order) intent.getSerializableExtra("order");
        assertEquals(when, order.getAppointedTime());
        assertEquals(2, (int) order.getServId());
        assertEquals("张三", order.getUname());
        assertTrue(form.isFinishing());
    }

    private static void assertRejected(Activity_ConfirmOrder form, int message) {
        submit(form);
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckStopsTheSubmitWithItsMessage() {
        Activity_ConfirmOrder form = form();
        // Checks run in a fixed order: an empty form fails on the name first. Then 12800000000
        // fails the phone check while PHONE passes. Address, date and time follow, and last a full
        // date and time long past fails with tip_otime.
        assertRejected(form, R.string.tip_pname_required);
        fill(form, "张三", "12800000000", "");
        assertRejected(form, R.string.tip_pphone_required);
        fill(form, "张三", PHONE, "");
        assertRejected(form, R.string.tip_paddress_required);
        fill(form, "张三", PHONE, "幸福路 1 号");
        assertRejected(form, R.string.odate);
        field(form, R.id.edt_date).setText("2000-1-1");
        assertRejected(form, R.string.otime);
        field(form, R.id.edt_time).setText("9:0:00");
        assertRejected(form, R.string.tip_otime);
    }

    /** a zone that many days ahead of UTC */
    static TimeZone shifted(int days) {
        // SimpleTimeZone takes its offset as int milliseconds: 24 days is 2,073,600,000, just
        // under the int limit, while 25 days would overflow, which is why the search below stops
        // at 24.
        return new SimpleTimeZone((int) (days * 86400000L), "shifted");
    }

    @Test
    public void dayWheelKeepsToTheChosenMonth() {
        // The loop tries offsets of 1, -1, 2, -2 days and so on, stopping at the first zone where
        // the day of month is 29 or more. For example, i = 3 gives (3 + 1) / 2 = 2 days, and i = 4
        // gives -2.
        int days = 0; // to a zone where today is the 29th or later, up to 24 days away
        for (int i = 1; i <= 48 && Calendar.getInstance(shifted(days)).get(Calendar.DAY_OF_MONTH) < 29; i++) {
            days = (i % 2 == 1 ? 1 : -1) * ((i + 1) / 2);
        }
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(shifted(days));
        try {
            Activity_ConfirmOrder form = form();
            Calendar now = Calendar.getInstance();
            // In a leap year this picks next year, otherwise this year, so the chosen February
            // always has 28 days.
            int year = new GregorianCalendar().isLeapYear(now.get(Calendar.YEAR)) ? 1 : 0; // a February of 28 days
            PopupWindow date = open(form, R.id.edt_date);
            turn(date, R.id.year, year);
            turn(date, R.id.month, 1);
            click(date, R.id.submit);
            // Days 29 to 31 do not exist in that February, so the day wheel must clamp to 28; on
            // the 30th the expected tail is "-2-28".
            assertEquals((now.get(Calendar.YEAR) + year) + "-2-" + Math.min(28, now.get(Calendar.DAY_OF_MONTH)),
                    field(form, R.id.edt_date).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pastTimeReadsTheHourOfTheDay() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is 6:00 now
        TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(6 * 3600000L - System.currentTimeMillis(), 86400000L), "six"));
        try {
            // The formatter is built after the zone switch, so "today" is the date in the shifted
            // zone.
            String today = new SimpleDateFormat("y-M-d").format(new Date());
            assertTrue(Activity_ConfirmOrder.isPastTime(today + " 5:30:00"));
            // 12:30 is after 6:00 only on a 24-hour reading; read as a 12-hour hour it would be
            // 0:30 and count as past.
            assertFalse(Activity_ConfirmOrder.isPastTime(today + " 12:30:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
