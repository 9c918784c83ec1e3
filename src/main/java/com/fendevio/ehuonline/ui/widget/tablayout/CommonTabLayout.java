/*
 * Horizontal bar of equal-width tabs, each a TextView showing a FragmentTab's icon above its
 * title. setTabData builds the views, updateTabs paints icons and colours from currentTab, and
 * clicks go through onTabClick, which moves the selection and then tells the TabSelectionListener.
 */
package com.fendevio.ehuonline.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.ehuonline.ui.fragment.FragmentTab;
import com.fendevio.ehuonline.ui.widget.tablayout.listener.TabSelectionListener;

import java.util.ArrayList;

/**
 * Bottom tab bar: one equal-width tab per FragmentTab, its icon above its title; the selected
 * tab shows the selected icon and a distinct text colour.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF888888;
    private static final int COLOR_SELECTED = 0xFF1E88E5;

    private ArrayList<FragmentTab> tabs;
    /**
     * Starts at 0, so the first tab is selected before any click; setTabData does not reset it.
     */
    private int currentTab;
    private TabSelectionListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<FragmentTab> tabs) {
        this.tabs = tabs;
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        // Child i stays paired with tabs.get(i), which updateTabs relies on when it reads icons by
        // child index.
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTitleRes());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. four tabs in 1080 px get 270 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * A click on the current tab only reports onTabReselected; otherwise the views update before
     * onTabSelected, so the listener sees the new state.
     */
    private void onTabClick(int index) {
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselected(index);
            }
            return;
        }
        currentTab = index;
        updateTabs();
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            FragmentTab fragmentTab = tabs.get(i);
            // The top drawable slot at intrinsic size places the icon above the title.
            tab.setCompoundDrawablesWithIntrinsicBounds(0,
                    selected ? fragmentTab.getIconSelectedRes() : fragmentTab.getIconRes(), 0, 0);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
