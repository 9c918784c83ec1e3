/*
 * Holds a cancel-order reply: a type flag and error code, as in the other result models, plus
 * ispunished, a Boolean that stays null when not set.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class ResultCancelOrder {
    private Boolean type;
    private Integer errorcode;
    private Boolean ispunished;

    public Boolean getType() {
        return type;
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    public Integer getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(Integer errorcode) {
        this.errorcode = errorcode;
    }

    public Boolean getIspunished() {
        return ispunished;
    }

    public void setIspunished(Boolean ispunished) { this.ispunished = ispunished;}

}
