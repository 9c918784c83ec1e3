/*
 * Lets a user fill in and submit an appointment order for a service passed in the intent extras.
 * Date and time cannot be typed; two bottom popups with wheel pickers fill them and write their
 * choice only on submit. onSubmitOrder runs validateForm, copies the trimmed field values into a
 * reused Order and calls submitOrder. submitOrder sends the order over the API and, on success,
 * shows a confirmation dialog that leads to the order detail screen. isPastTime rejects
 * appointment times earlier than now during validation.
 */
package com.fendevio.ehuonline.ui.activity.orders;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultOrder;
import com.fendevio.ehuonline.data.retrofit.result_model.Service;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog3;
import com.fendevio.ehuonline.ui.widget.datepicker.NumericWheelAdapter;
import com.fendevio.ehuonline.ui.widget.datepicker.OnWheelChangedListener;
import com.fendevio.ehuonline.ui.widget.datepicker.WheelView;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Activity_ConfirmOrder extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_lt)
    Button btn_lt;
    @Bind(R.id.btn_rt)
    Button btn_rt;

    @Bind(R.id.edt_pname)
    EditText edt_pname;
    @Bind(R.id.edt_pphone)
    EditText edt_pphone;
    @Bind(R.id.edt_date)
    EditText edt_date;
    @Bind(R.id.edt_time)
    EditText edt_time;
    @Bind(R.id.edt_paddress)
    EditText edt_paddress;
    @Bind(R.id.edt_desc)
    EditText edt_desc;

    /**
     * Both popups are built once in onCreate and reused, so wheel positions persist between
     * openings.
     */
    DatePickerPopup datePopup;
    TimePickerPopup timePopup;

    /**
     * Created on the first valid submit and overwritten field by field on later ones.
     */
    Order order;
    /**
     * Read from the "service" extra; onSubmitOrder takes its id, so the activity expects to be
     * started with that extra.
     */
    Service service;

    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to.
     */
    ConfirmDialog3 confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirm);
        // The right-hand title button has no role on this screen.
        btn_rt.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            service = (Service) bundle.getSerializable("service");
            tv_title.setText(service.getName());
        }

        // Each popup reads the clock when constructed, so its initial wheel positions reflect the
        // moment the activity was created.
        datePopup = new DatePickerPopup();
        timePopup = new TimePickerPopup();
        // Removing the key listener stops typing into the date and time fields, so their text
        // comes only from the popups' submit buttons, in the formats isPastTime parses.
        edt_date.setKeyListener(null);
        edt_time.setKeyListener(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onBack(View v) {
        onBackPressed();
        finish();
    }

    public void setDate(View v) {
        // Hides the keyboard first so it does not cover the popup, then anchors the date popup to
        // the bottom of the form's root layout.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        datePopup.showAtLocation((View) findViewById(R.id.lnr_orderconfirm), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same steps as setDate, for the time popup.
     */
    public void setTime(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        timePopup.showAtLocation((View) findViewById(R.id.lnr_orderconfirm), Gravity.BOTTOM, 0, 0);
    }

    public void onSubmitOrder(View v) {
        // validateForm returns true when a field fails, so the order is built only when every
        // check passes.
        if (!validateForm()) {
            if (order == null)
                order = new Order();
            order.setServId(service.getId());
            order.setUid(UserSession.getCurrentUser().getId());
            order.setUname(edt_pname.getText().toString().trim());
            order.setUphone(edt_pphone.getText().toString().trim());
            order.setUaddress(edt_paddress.getText().toString().trim());
            // Joins date and time with a space, e.g. "2025-3-9" and "14:5:00" give "2025-3-9
            // 14:5:00", the same string validateForm checked with isPastTime.
            order.setAppointedTime(edt_date.getText().toString().trim() + " " + edt_time.getText().toString().trim());
            order.setSubmitDesc(edt_desc.getText().toString().trim());
            submitOrder();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the soft keyboard; the return value reports
        // whether the keyboard state changed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 判断表单是否填写正确
     */
    private boolean validateForm() {
        // Checks run in field order and stop at the first failure, so only one toast shows per
        // submit; the flag becomes true when something is wrong.
        boolean isValidate = false;
        if (edt_pname.getText().toString().trim().length() == 0) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.tip_pname_required, Toast.LENGTH_SHORT).show();
            isValidate = true;
        } else if (!edt_pphone.getText().toString().matches("^(1[3,4,5,7,8][0-9])\\d{8}$")) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.tip_pphone_required, Toast.LENGTH_SHORT).show();
            isValidate = true;
        } else if (edt_paddress.getText().toString().trim().length() == 0) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.tip_paddress_required, Toast.LENGTH_SHORT).show();
            isValidate = true;
        } else if (edt_date.getText().toString().trim().length() == 0) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.odate, Toast.LENGTH_SHORT).show();
            isValidate = true;
        } else if (edt_time.getText().toString().trim().length() == 0) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.otime, Toast.LENGTH_SHORT).show();
            isValidate = true;
        } else if (isPastTime(edt_date.getText().toString().trim() + " " + edt_time.getText().toString().trim())) {
            Toast.makeText(Activity_ConfirmOrder.this, R.string.tip_otime, Toast.LENGTH_SHORT).show();
            isValidate = true;
        }
        return isValidate;
    }

    private void submitOrder() {
        // The request runs on the io scheduler and its callbacks on the main thread, which the
        // toasts and dialog below need. LoadingSubscriber receives the activity alongside the
        // callback.
        ApiClient.getInstance().submitOrder(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultOrder>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any request failure ends here with a generic network message. The order
                        // field is kept, so a retry refills and resends it.
                        Toast.makeText(Activity_ConfirmOrder.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Result<ResultOrder> orderResult) {
                        final ResultOrder result = orderResult.getResult();
                        // getType is the server's success flag; when it is false, an error code is
                        // read instead.
                        if (result.getType()) {
                            confirmDialog = new ConfirmDialog3(Activity_ConfirmOrder.this);
                            confirmDialog.setData(null, new ConfirmDialog3.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(Activity_ConfirmOrder.this, Activity_OrderDetail.class);
                                    // The detail screen receives the order returned by the server,
                                    // not the one that was sent.
                                    intent.putExtra("order", result.getOrder());
                                    startActivity(intent);
                                    // finish removes this form, so going back from the detail
                                    // screen does not return to it.
                                    finish();
                                    confirmDialog.dismiss();
                                }
                            });
                            // Outside touches are ignored, so the confirm button is the way
                            // forward.
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        } else {
                            // The message is looked up by key, e.g. error code 3 gives
                            // "submitOrder_3".
                            Toast.makeText(Activity_ConfirmOrder.this,
                                    ErrorMessages.getMessage(
                                            Activity_ConfirmOrder.this,
                                            "submitOrder_" + result.getErrorcode())
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Activity_ConfirmOrder.this));
    }

    /**
     * Parses the string with the pattern yyyy-MM-dd HH:mm and compares it to the clock. Unpadded
     * values like "2025-3-9 14:5" also parse. A trailing ":00" seconds part is left unread,
     * because parse(String) needs only a leading match. A parse failure is printed and yields
     * false.
     */
    public static boolean isPastTime(String date) {
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean isPastTime = false;
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format1.parse(date);
            date2 = new Date(System.currentTimeMillis());
            // The parsed value has minute precision, so the current minute counts as past once
            // any milliseconds of it have elapsed.
            if (date1.getTime() < date2.getTime()) {
                isPastTime = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPastTime;
    }

    /**
     * Bottom popup with year, month and day wheels. Each wheel change recomputes the day range and
     * selectedDate; submit copies selectedDate into edt_date, and cancel only dismisses.
     */
    class DatePickerPopup extends PopupWindow implements View.OnClickListener {
        private View contentView;
        private ViewFlipper flipper;

        private WheelView yearWheel;
        private WheelView monthWheel;
        private WheelView dayWheel;
        private DateWheelAdapter monthAdapter;
        private DateWheelAdapter yearAdapter;
        private DateWheelAdapter dayAdapter;
        private Button submitButton;
        private Button cancelButton;

        private String[] dateLabels;

        private int initialDay;
        private int initialMonth;
        private int yearIndexOffset;

        private String selectedDate;

        @SuppressLint("InflateParams")
        public DatePickerPopup() {
            super(Activity_ConfirmOrder.this);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.layout_date, null);
            flipper = new ViewFlipper(Activity_ConfirmOrder.this);
            flipper.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            yearWheel = (WheelView) contentView.findViewById(R.id.year);
            monthWheel = (WheelView) contentView.findViewById(R.id.month);
            dayWheel = (WheelView) contentView.findViewById(R.id.day);
            submitButton = (Button) contentView.findViewById(R.id.submit);
            cancelButton = (Button) contentView.findViewById(R.id.cancel);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            Calendar calendar = Calendar.getInstance();

            OnWheelChangedListener listener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateDays(yearWheel, monthWheel, dayWheel);
                }
            };

            int currentYear = calendar.get(Calendar.YEAR);
            yearIndexOffset = 2 - (currentYear - 1);
            // Set current month
            initialMonth = calendar.get(Calendar.MONTH);
            // Set current day
            initialDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;

            // Set date wheels
            dateLabels = getResources().getStringArray(R.array.date);
            // Month items run from 1 to 12, so an item index equals Calendar.MONTH, e.g. March is
            // month 2 and item 2.
            monthAdapter = new DateWheelAdapter(Activity_ConfirmOrder.this, 1, 12, 5);
            monthAdapter.setLabel(dateLabels[1]);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(initialMonth);
            monthWheel.addChangingListener(listener);
            // Only this year and the next are offered; item 0 is this year, and updateDays adds
            // the item index to the current year.
            yearAdapter = new DateWheelAdapter(Activity_ConfirmOrder.this, currentYear,
                    currentYear + 1, currentYear);
            yearAdapter.setLabel(dateLabels[0]);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(yearIndexOffset);
            yearWheel.addChangingListener(listener);
            // updateDays runs before and after restoring today's day. The first call installs a
            // day adapter sized for the chosen month so the day item can be set, and the second
            // rebuilds selectedDate from the final wheel positions.
            updateDays(yearWheel, monthWheel, dayWheel);
            dayWheel.setCurrentItem(initialDay);
            updateDays(yearWheel, monthWheel, dayWheel);
            // The day listener is attached last, so restoring the initial day does not call
            // updateDays again.
            dayWheel.addChangingListener(listener);

            flipper.addView(contentView);
            // The flipper holds only contentView; flipping starts in showAtLocation with a
            // 6,000,000 ms interval, that is 100 minutes.
            flipper.setFlipInterval(6000000);
            this.setContentView(flipper);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.update();
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            super.showAtLocation(parent, gravity, x, y);
            flipper.startFlipping();
        }

        /**
         * Updates day wheel. Sets max days according to selected month and year
         */
        private void updateDays(WheelView year, WheelView month, WheelView day) {
            Calendar calendar = Calendar.getInstance();
            // From the 1st, so that today's day of month does not roll a shorter month into the next
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Item 0 keeps the current year and item 1 moves to the next one.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());

            // getActualMaximum gives 28 or 29 for February depending on the year, and 30 or 31 for
            // other months.
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A new adapter is installed on every call because the day count changes; the last
            // argument is the 1st minus one, i.e. 0.
            dayAdapter = new DateWheelAdapter(Activity_ConfirmOrder.this, 1, maxDays, calendar
                    .get(Calendar.DAY_OF_MONTH) - 1);
            dayAdapter.setLabel(dateLabels[2]);
            day.setViewAdapter(dayAdapter);
            // Clamps the kept day to the new month: day 31 followed by a switch to April gives
            // min(30, 31) = 30, item 29.
            int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
            day.setCurrentItem(curDay - 1, true);
            // Built unpadded, e.g. 2025-4-30, and read only when submit is pressed.
            selectedDate =
                    calendar.get(Calendar.YEAR) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
        }

        @Override
        public void onClick(View v) {
            // Cancel leaves edt_date unchanged.
            if (v.getId() == R.id.submit) {
                edt_date.setText(selectedDate);
            }
            dismiss();
        }

        /**
         * Numeric adapter with a fixed text size of 19 and sans-serif labels. initialIndex is
         * stored from the constructor, and currentIndex records the last index rendered.
         */
        private class DateWheelAdapter extends NumericWheelAdapter {
            int currentIndex;
            int initialIndex;

            public DateWheelAdapter(Context context, int minValue, int maxValue, int initialIndex) {
                super(context, minValue, maxValue);
                this.initialIndex = initialIndex;
                this.setTextSize(19);
            }

            @Override
            protected void configureLabel(TextView textView) {
                super.configureLabel(textView);
                textView.setTypeface(Typeface.SANS_SERIF);
            }

            @Override
            public CharSequence getItemText(int i) {
                currentIndex = i;
                return super.getItemText(i);
            }
        }
    }

    /**
     * Bottom popup with hour and minute wheels that works like DatePickerPopup. Any wheel change
     * rebuilds the minute range and selectedTime, and submit writes selectedTime into edt_time.
     */
    class TimePickerPopup extends PopupWindow implements View.OnClickListener {
        private View contentView;
        private ViewFlipper flipper;

        private WheelView hourWheel;
        private WheelView minuteWheel;
        private TimeWheelAdapter hourAdapter;
        private TimeWheelAdapter minuteAdapter;
        private Button submitButton;
        private Button cancelButton;

        private String[] timeLabels;

        /**
         * Overwritten in the constructor with the current hour and minute.
         */
        private int initialHour = 12;
        private int initialMinute = 0;

        private String selectedTime;

        @SuppressLint("InflateParams")
        public TimePickerPopup() {
            super(Activity_ConfirmOrder.this);

            Calendar calendar = Calendar.getInstance();
            initialHour = calendar.get(Calendar.HOUR_OF_DAY);
            initialMinute = calendar.get(Calendar.MINUTE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.layout_time, null);
            flipper = new ViewFlipper(Activity_ConfirmOrder.this);
            flipper.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            hourWheel = (WheelView) contentView.findViewById(R.id.hour);
            minuteWheel = (WheelView) contentView.findViewById(R.id.minute);
            submitButton = (Button) contentView.findViewById(R.id.submit);
            cancelButton = (Button) contentView.findViewById(R.id.cancel);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            OnWheelChangedListener listener = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateMinutes(hourWheel, minuteWheel);
                }
            };

            // Set time wheels
            timeLabels = getResources().getStringArray(R.array.time);
            // Hours run from 9 to 18, so item index = hour - 9, e.g. 14:00 is item 5.
            hourAdapter = new TimeWheelAdapter(Activity_ConfirmOrder.this, 9, 18, 10);
            hourAdapter.setLabel(timeLabels[0]);
            hourWheel.setViewAdapter(hourAdapter);
            hourWheel.setCurrentItem(initialHour - 9);
            hourWheel.addChangingListener(listener);
            // Same double call as in the date popup: the first installs the minute adapter so the
            // minute item can be set, and the second rebuilds selectedTime.
            updateMinutes(hourWheel, minuteWheel);
            minuteWheel.setCurrentItem(initialMinute);
            updateMinutes(hourWheel, minuteWheel);
            minuteWheel.addChangingListener(listener);

            flipper.addView(contentView);
            flipper.setFlipInterval(6000000);
            this.setContentView(flipper);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.update();
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            super.showAtLocation(parent, gravity, x, y);
            flipper.startFlipping();
        }

        /**
         * Updates minutes wheel. Sets max minutes according to selected hours
         */
        private void updateMinutes(WheelView hour, WheelView minute) {
            Calendar calendar = Calendar.getInstance();
            // Only the hour is set; the maximum minute does not depend on it and is 59.
            calendar.set(Calendar.HOUR, hour.getCurrentItem());

            int maxMinutes = calendar.getActualMaximum(Calendar.MINUTE);
            // Minutes run from 0 to 59, so the item index is the minute itself.
            minuteAdapter = new TimeWheelAdapter(Activity_ConfirmOrder.this, 0, maxMinutes,
                    calendar.get(Calendar.MINUTE));
            minuteAdapter.setLabel(timeLabels[1]);
            minute.setViewAdapter(minuteAdapter);
            // The current index is kept unless it exceeds the new maximum.
            int curMinutes = Math.min(maxMinutes, minute.getCurrentItem());
            minute.setCurrentItem(curMinutes, true);

            // Adds the 9 offset back and leaves minutes unpadded, e.g. items 5 and 7 give "14:7".
            selectedTime = (hour.getCurrentItem() + 9) + ":" + minute.getCurrentItem();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.submit) {
                // Appends ":00" as seconds, e.g. "14:7:00"; isPastTime leaves that part unread.
                edt_time.setText(selectedTime + ":" + "00");
            }
            dismiss();
        }

        /**
         * Same as DateWheelAdapter, used for the hour and minute wheels.
         */
        private class TimeWheelAdapter extends NumericWheelAdapter {
            int currentIndex;
            int initialIndex;

            public TimeWheelAdapter(Context context, int minValue, int maxValue, int initialIndex) {
                super(context, minValue, maxValue);
                this.initialIndex = initialIndex;
                this.setTextSize(19);
            }

            @Override
            protected void configureLabel(TextView textView) {
                super.configureLabel(textView);
                textView.setTypeface(Typeface.SANS_SERIF);
            }

            @Override
            public CharSequence getItemText(int i) {
                currentIndex = i;
                return super.getItemText(i);
            }
        }
    }
}
