/*
 * Implemented by the host of the user-center tab to receive the index of the tapped entry.
 */
package com.fendevio.ehuonline.ui.fragment;

public interface OnUserBtnListener {
	public void onUserBtnClick(int buttonFlag);
}
