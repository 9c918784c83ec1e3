/*
 * Shows a full-screen, four-page introduction in a ViewPager with a row of indicator dots under
 * it. onCreate sets the layout, then initViews inflates the pages, sizes the pager and attaches
 * the adapter and this activity as page listener, and initDots takes the dot images from the
 * layout. Each page change reaches setCurrentDot, which swaps which dot is disabled and tracks it
 * in currentPosition.
 */
package com.fendevio.ehuonline.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.ui.adapter.Adapter_Guide;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_Guide extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.viewpager)
     ViewPager vp;
    private Adapter_Guide adapter;
    private List<View> views;

    // 底部小点图片
    private ImageView[] dots;
    // 记录当前选中位置
    private int currentPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // initViews must run before initDots, which sizes the dot array from views and would throw
        // NullPointerException if views were still null.
        initViews();
        initDots();
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Gives the pager a 9:16 portrait frame from the screen width; integer division truncates
        // first, e.g. width 1080 gives 120*16 = 1920, width 1000 gives 111*16 = 1776.
        int height = ScreenUtil.getScreenWidth(this)/9*16;
        //获取viewpager的layout参数，是一个FrameLayout对象
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) vp.getLayoutParams();
        lp.height=height;
        vp.setLayoutParams(lp);

        // 初始化引导图片列表
        views = new ArrayList<>();
        views.add(inflater.inflate(R.layout.what_new_one, null));
        views.add(inflater.inflate(R.layout.what_new_two, null));
        views.add(inflater.inflate(R.layout.what_new_three, null));
        views.add(inflater.inflate(R.layout.what_new_four, null));

        // 初始化Adapter
        adapter = new Adapter_Guide(views, this);

        vp.setAdapter(adapter);
        // 绑定回调
        vp.addOnPageChangeListener(this);
    }

    /**
     * 初始化底部小点
     */
    private void initDots() {

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            // Assumes the ll row has at least one ImageView child per page, in page order; fewer
            // children leave null entries and setEnabled throws.
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
        }

        currentPosition = 0;
        // The disabled dot marks the selected page; all others stay enabled.
        dots[currentPosition].setEnabled(false);
    }

    /**
     * 设置当前选中的小点
     */
    private void setCurrentDot(int position) {

        // Ignores positions outside 0..views.size()-1 and reselection of the current page, so
        // exactly one dot stays disabled.
        if (position < 0 || position > views.size() - 1
                || currentPosition == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentPosition].setEnabled(true);

        currentPosition = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 设置底部小点选中状态
        setCurrentDot(position);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            exitActivity();
            return true;
        }
        else
        return super.onKeyDown(keyCode, event);
    }

}
