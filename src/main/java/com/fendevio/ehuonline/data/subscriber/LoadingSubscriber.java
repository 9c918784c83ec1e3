/*
 * Subscriber that shows a loading dialog from onStart and hides it on onCompleted or onError,
 * forwarding results and errors to a SubscriberCallback. The dialog work goes through
 * LoadingHandler messages. When the user cancels the dialog, the subscription is dropped.
 */
package com.fendevio.ehuonline.data.subscriber;

import android.content.Context;

import rx.Subscriber;

/**
 * 针对加载过程的Subscriber
 */
public class LoadingSubscriber<T> extends Subscriber<T> implements LoadingCancelListener{

    /**
     * 回调模块
     */
    private SubscriberCallback callback;


    /**
     * 加载时显示的Handler
     */
    private LoadingHandler loadingHandler;

    /**
     * 上下文
     */
    private Context context;

    public LoadingSubscriber(SubscriberCallback callback,Context context){
        this.callback=callback;
        this.context=context;
        // Built here, so its Looper is that of the thread constructing the subscriber. The handler
        // is cancelable and uses this subscriber as its cancel listener.
        this.loadingHandler=new LoadingHandler(context,this,true);
    }

    /**
     * 显示等待框
     */
    private void showLoading(){
        if(loadingHandler!=null){
            loadingHandler.obtainMessage(LoadingHandler.SHOW_LOADING_CODE).sendToTarget();
        }
    }

    /**
     * 隐藏等待框
     */
    private void hideLoading(){
        if(loadingHandler!=null){
            loadingHandler.obtainMessage(LoadingHandler.DISMIS_LOADING_CODE).sendToTarget();
            // Dropping the handler means the dismiss is sent at most once, and any later show or
            // hide does nothing.
            loadingHandler=null;
        }
    }


    /**
     * 开始时显示等待框
     */
    @Override
    public void onStart() {
        showLoading();
    }

    /**
     * 完成时隐藏等待框
     */
    @Override
    public void onCompleted() {
        hideLoading();
    }

    /**
     * 出错时回调并隐藏等待框
     */
    @Override
    public void onError(Throwable e) {
        // The error is passed to the callback before the dismiss message is queued.
        callback.onError(e);
        hideLoading();
    }

    /**
     * 收到结果时回调
     */
    @Override
    public void onNext(T t) {
        // Results do not close the dialog; only onCompleted or onError do.
        callback.onNext(t);
    }

    /**
     * 用户取消等待框后取消订阅
     */
    @Override
    public void onCancel() {
        // Runs when the dialog is cancelled. Android's cancel already dismisses the dialog, so
        // only the subscription needs dropping here.
        if(!isUnsubscribed()){
            unsubscribe();
        }
    }
}
