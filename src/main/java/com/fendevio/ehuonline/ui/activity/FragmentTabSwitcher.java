/*
 * Switches which fragment is visible in one container when a bottom tab is selected. The
 * constructor adds the first tab at once, and other tabs are added the first time they are
 * selected. onTabSelected pauses the current fragment, then resumes the chosen one or adds it.
 * updateTabVisibility then shows the chosen tab and hides the others, each in its own transaction,
 * and records it as currentIndex. Slide animations go left or right depending on whether the new
 * index is above currentIndex.
 */
package com.fendevio.ehuonline.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.ui.fragment.FragmentTab;
import com.fendevio.ehuonline.ui.widget.tablayout.listener.TabSelectionListener;

import java.util.List;

public class FragmentTabSwitcher implements TabSelectionListener {
    private List<FragmentTab> tabs;
    private FragmentActivity activity;
    private int containerId;

    public FragmentTabSwitcher(FragmentActivity activity, List<FragmentTab> tabs, int containerId) {
        this.tabs = tabs;
        this.activity = activity;
        this.containerId = containerId;
        // The list must not be empty: tabs.get(0) is committed here so that the first tab appears
        // without any selection event.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, tabs.get(0));
        transaction.commit();
    }

    int selectedIndex = 0;
    private int currentIndex;

    private void updateTabVisibility(int selectedIndex) {
        // Each tab gets its own transaction with the same animation direction, and the index is
        // recorded only after all of them are committed.
        for (int i = 0; i < tabs.size(); i ++) {
            Fragment tab = tabs.get(i);
            FragmentTransaction regTransaction = createTabTransaction(selectedIndex);
            if (selectedIndex == i) {
                regTransaction.show(tab);
            } else {
                regTransaction.hide(tab);
            }
            regTransaction.commit();
        }
        currentIndex = selectedIndex;
    }

    private FragmentTransaction createTabTransaction(int selectedIndex) {
        FragmentTransaction regTransaction = activity.getSupportFragmentManager().beginTransaction();
        // This compares against currentIndex before updateTabVisibility changes it. Going from 0
        // to 2 uses the slide-left pair, while going from 2 to 0, or reselecting the same index,
        // uses the slide-right pair.
        if (selectedIndex > currentIndex) { //goto right
            regTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            regTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return regTransaction;
    }

    public Fragment currentFragment() {
        return tabs.get(currentIndex);
    }

    @Override
    public void onTabSelected(int index) {
        FragmentTransaction regTransaction;
        Fragment tab = tabs.get(index);
        regTransaction = createTabTransaction(index);
        // onPause and onResume are called directly on the fragment objects, outside the
        // FragmentManager's own lifecycle calls.
        currentFragment().onPause();
        if (tab.isAdded()) {
            tab.onResume();
        } else {
            // A tab that was never added is added here, in a transaction that is committed only
            // after updateTabVisibility has committed its show and hide transactions.
            regTransaction.add(containerId, tab);
        }
        updateTabVisibility(index);
        regTransaction.commit();
        selectedIndex = index;
    }

    @Override
    public void onTabReselected(int type) {

    }
}
