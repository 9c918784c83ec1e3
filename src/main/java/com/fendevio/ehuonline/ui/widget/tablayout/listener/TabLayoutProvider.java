/*
 * Reports the selected tab index and the allowed index bounds.
 */
package com.fendevio.ehuonline.ui.widget.tablayout.listener;

public interface TabLayoutProvider {
    int getSelectedIndex();

    int getMinIndex();

    int getMaxIndex();
}
