package com.fendevio.ehuonline.data.retrofit.result_model;

/**
 * Envelope of every Invoke.aspx reply: the method's own result under "result".
 */
public class Result<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
