/*
 * Waiting dialog in the CustomDialog style; a null or empty message keeps the layout's own text in
 * tv_loading_msg.
 */
package com.fendevio.ehuonline.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fendevio.ehuonline.R;

/**
 * 等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_loading);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
        }
    }
}
