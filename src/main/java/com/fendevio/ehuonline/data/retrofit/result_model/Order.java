/*
 * Carries one service order as plain data: identifiers, creation and appointment times, the
 * customer's name, phone and address, a description, three integer state codes, two lists of tool
 * names, a price and a payment image path. It implements Serializable, so a whole order can travel
 * through Java serialization, and ResultOrder wraps one instance alongside a type flag and an
 * error code. No method checks or converts values; each setter just replaces its field.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

    private String oid;
    private String uid;
    private String ono;
    private String creat_time;
    private Integer serv_id;
    private String appointed_time;
    private String uname;
    private String uphone;
    private String uaddress;
    private String submit_desc;
    /**
     * The state fields and serv_id are boxed Integers and price is a boxed Float, so each reads as
     * null until set, and unboxing such a null into an int or float throws NullPointerException.
     */
    private Integer order_state;
    private Integer work_state;
    private Integer pay_state;
    /**
     * Both tool lists start as empty ArrayLists, so a fresh Order returns an empty list rather
     * than null; a setter given null replaces that.
     */
    private List<String> servicetools = new ArrayList<>();
    private List<String> othertools = new ArrayList<>();
    private Float price;
    private String pay_image;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOno() {
        return ono;
    }

    public void setOno(String ono) {
        this.ono = ono;
    }

    public String getCreatTime() {
        return creat_time;
    }

    public void setCreatTime(String creat_time) {
        this.creat_time = creat_time;
    }

    public Integer getServId() {
        return serv_id;
    }

    public void setServId(Integer serv_id) {
        this.serv_id = serv_id;
    }

    public String getAppointedTime() {
        return appointed_time;
    }

    public void setAppointedTime(String appointed_time) {
        this.appointed_time = appointed_time;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getSubmitDesc() {
        return submit_desc;
    }

    public void setSubmitDesc(String submit_desc) {
        this.submit_desc = submit_desc;
    }

    public Integer getOrderState() {
        return order_state;
    }

    public void setOrderState(Integer order_state) { this.order_state = order_state; }

    public Integer getWorkState() {
        return work_state;
    }

    public void setWorkState(Integer work_state) { this.work_state = work_state;}

    public Integer getPayState() {
        return pay_state;
    }

    public void setPayState(Integer pay_state) { this.pay_state = pay_state;}

    /**
     * Returns the live list, not a copy, so callers that add or remove items change this order.
     */
    public List<String> getServicetools() {
        return servicetools;
    }

    public void setServicetools(List<String> servicetools) {
        this.servicetools = servicetools;
    }

    public List<String> getOthertools() {
        return othertools;
    }

    public void setOthertools(List<String> othertools) {
        this.othertools = othertools;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) { this.price = price;}

    public String getPayImage() {
        return pay_image;
    }

    public void setPayImage(String pay_image) { this.pay_image = pay_image;}

}
