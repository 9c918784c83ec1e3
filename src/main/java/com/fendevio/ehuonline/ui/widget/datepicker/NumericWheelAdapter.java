package com.fendevio.ehuonline.ui.widget.datepicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Wheel items for the numbers min..max, each shown as a TextView styled by configureLabel.
 */
public class NumericWheelAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    private String label;
    private int textSize = 18;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }

    /** Text drawn after the current item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Item text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected void configureLabel(TextView view) {
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    String getLabel() {
        return label;
    }

    /** Builds the view of one item. */
    TextView getItem(int index) {
        TextView view = new TextView(context);
        configureLabel(view);
        view.setText(getItemText(index));
        return view;
    }
}
