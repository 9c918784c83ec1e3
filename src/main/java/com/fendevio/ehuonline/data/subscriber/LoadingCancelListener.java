/*
 * Callback that LoadingHandler invokes when the user cancels the dialog.
 */
package com.fendevio.ehuonline.data.subscriber;

/**
 * 等待框取消Listener
 */
public interface LoadingCancelListener {
    void onCancel();
}
