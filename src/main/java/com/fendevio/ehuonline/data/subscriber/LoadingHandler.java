/*
 * Shows and hides one LoadingDialog in response to SHOW_LOADING_CODE and DISMIS_LOADING_CODE
 * messages. Because Handler's no-argument constructor binds to the creating thread's Looper, the
 * dialog is always touched on that thread, whichever thread posts. When cancelable is true,
 * cancelling the dialog calls the listener.
 */
package com.fendevio.ehuonline.data.subscriber;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.fendevio.ehuonline.ui.widget.LoadingDialog;

/**
 * 等待框
 */
public class LoadingHandler extends Handler{

    /**
     * 显示等待框
     */
    public static final int SHOW_LOADING_CODE=1;

    /**
     * 隐藏等待框
     */
    public static final int DISMIS_LOADING_CODE=2;

    private Context context;

    private LoadingCancelListener listener;

    private LoadingDialog dialog;

    private boolean cancelable;

    public LoadingHandler(Context context,LoadingCancelListener listener,boolean cancelable){
        this.context=context;
        this.listener=listener;
        this.cancelable=cancelable;
    }

    /**
     * 显示等待框
     */
    private void showDialog(){
        // A dialog is created only when none exists, so a repeated show message does not open a
        // second one. The cancel hook is attached only for cancelable handlers.
        if(dialog==null){
            dialog=new LoadingDialog(context,"");
            if(cancelable){
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                });
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /**
     * 隐藏等待框
     */
    private void dismissDialog(){
        // Clearing the field lets a later show message build a fresh dialog. A dismiss with no
        // dialog does nothing.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     * 处理消息
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what){
            case SHOW_LOADING_CODE:
                showDialog();
                break;
            case DISMIS_LOADING_CODE:
                dismissDialog();
                break;
        }
    }
}
