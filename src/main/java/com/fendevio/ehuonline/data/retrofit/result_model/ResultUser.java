/*
 * Read-only reply combining a Boolean type flag and Integer error code with a user id and avatar
 * string; boxed fields read null when unset.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class ResultUser {

    private Boolean type;
    private Integer errorcode;
    private String id;
    private String avatar;

    public Boolean getType() {
        return type;
    }

    public Integer getErrorcode() {
        return errorcode;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
}
