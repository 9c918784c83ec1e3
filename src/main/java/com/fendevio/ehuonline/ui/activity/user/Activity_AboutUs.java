/*
 * About screen: titles itself and shows the installed versionName formatted into the about_version
 * string; onBack closes it.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.util.BaseActivity;

/**
 * 关于我们：应用名称和版本
 */
public class Activity_AboutUs extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_about_version)
    TextView tv_about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setText calls: BaseActivity binds the fields here, so both
        // TextViews are null until it runs.
        setContentView(R.layout.activity_aboutus);
        tv_title.setText(R.string.uc_about);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_about_version.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onBack(View view) {
        finish();
    }
}
