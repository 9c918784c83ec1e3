/*
 * Share screen with a title; onShare hands plain text to the system chooser and onBack closes the
 * screen.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.util.BaseActivity;

/**
 * 我要分享：把分享文字交给系统的分享选择框
 */
public class Activity_Share extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        tv_title.setText(R.string.uc_share);
    }

    public void onShare(View view) {
        // ACTION_SEND with type text/plain and EXTRA_TEXT lists every app that accepts shared
        // text; the chooser, titled uc_share, asks each time instead of using a default app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        startActivity(Intent.createChooser(intent, getString(R.string.uc_share)));
    }

    public void onBack(View view) {
        finish();
    }
}
