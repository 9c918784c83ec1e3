/*
 * Activity base whose setContentView binds ButterKnife fields right after inflating, so subclasses
 * can use them once it returns.
 */
package com.fendevio.ehuonline.util;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity基类：设置布局后绑定控件
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /** 关闭当前页面 */
    public void exitActivity() {
        finish();
    }
}
