/*
 * Status reply with a Boolean type and Integer error code, both null when unset.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class ResultCommen {

    private Boolean type;
    private Integer errorcode;

    public Boolean getType() {
        return type;
    }

    public Integer getErrorcode() {
        return errorcode;
    }
}
