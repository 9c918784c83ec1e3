package com.fendevio.ehuonline.ui.widget.tablayout.listener;

/**
 * Selecting a different tab and tapping the current tab again arrive through separate callbacks.
 */
public interface TabSelectionListener {

    /**
     * fire on tab selected
     *
     * @param tabIndex selected tab index
     */
    void onTabSelected(int tabIndex);

    /**
     * fire on tab reselected
     *
     * @param tabIndex reselected tab index
     */
    void onTabReselected(int tabIndex);
}
