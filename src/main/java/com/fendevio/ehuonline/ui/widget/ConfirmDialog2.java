/*
 * One-button dialog whose default text is the dialog_frozen string; setContent optionally replaces
 * that text and forwards confirm clicks to a ConfirmListener.
 */
package com.fendevio.ehuonline.ui.widget;

import android.content.Context;
import android.view.View;

import com.fendevio.ehuonline.R;

/**
 * 提示框：账号被冻结
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog2(Context context) {
        super(context, R.string.dialog_frozen);
    }

    /**
     * Null content keeps the dialog_frozen text; the listener must be non-null.
     */
    public void setContent(String content, final ConfirmListener listener) {
        setConfirmOnly(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
