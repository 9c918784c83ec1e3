package com.fendevio.ehuonline.data.subscriber;

/**
 * 逻辑执行回调模块
 */
public interface SubscriberCallback<T> {

    /**
     * 错误回调
     */
    void onError(Throwable e);

    /**
     * 成功回调
     * @param result
     */
    void onNext(T result);

}
