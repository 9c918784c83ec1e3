/*
 * Wraps one Order with a type flag and error code; the Boolean and Integer wrappers read as null
 * until set, so callers must check before unboxing.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class ResultOrder {

    private Boolean type;
    private Integer errorcode;
    private Order order;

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

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
    
}
