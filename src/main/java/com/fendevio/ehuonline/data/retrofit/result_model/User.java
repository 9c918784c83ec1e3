/*
 * Mutable user record of string id and avatar; unlike ResultUser it has setters but no type or
 * error code.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class User {

    private String id;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
