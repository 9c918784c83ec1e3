package com.fendevio.ehuonline.ui.widget.datepicker;

/**
 * Told each time a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
