/*
 * One-button dialog whose default text is the dialog_ordered string; setData optionally replaces
 * that text and forwards confirm clicks to an OnConfirmListener.
 */
package com.fendevio.ehuonline.ui.widget;

import android.content.Context;
import android.view.View;

import com.fendevio.ehuonline.R;

/**
 * 提示框：下单成功
 */
public class ConfirmDialog3 extends ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog3(Context context) {
        super(context, R.string.dialog_ordered);
    }

    /**
     * Null content keeps the dialog_ordered text; the listener must be non-null.
     */
    public void setData(String content, final OnConfirmListener listener) {
        setConfirmOnly(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
