/*
 * Two-button dialog in the CustomDialog style with a message; setListener routes the buttons to a
 * Listener, while subclasses reuse it with one button through setConfirmOnly.
 */
package com.fendevio.ehuonline.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendevio.ehuonline.R;

/**
 * 确认框：确定和取消两个按钮（取消订单时询问）
 */
public class ConfirmDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    TextView tv_content;
    Button btn_confirm;
    Button btn_cancel;

    public ConfirmDialog(Context context) {
        this(context, R.string.dialog_cancel_order);
    }

    /**
     * setContentView must run first or the findViewById lookups return null; messageRes becomes
     * the default text.
     */
    ConfirmDialog(Context context, int messageRes) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_confirm);
        tv_content = (TextView) findViewById(R.id.tv_dialog_content);
        btn_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        tv_content.setText(messageRes);
    }

    /**
     * The listener must not be null, since each click calls it directly; neither handler dismisses
     * the dialog.
     */
    public void setListener(final Listener listener) {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /** 只有确定按钮的提示框：content为null时显示默认文字 */
    void setConfirmOnly(String content, View.OnClickListener confirm) {
        // A null content keeps the messageRes text; GONE removes the cancel button from the
        // layout, not just from sight.
        if (content != null) {
            tv_content.setText(content);
        }
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setOnClickListener(confirm);
    }
}
