/*
 * Holds only a name and a custom avatar string, the smallest of the person models here, with plain
 * getters and setters.
 */
package com.wk.parents.model;

public class StudentTileModel {
    private String user_name;
    private String user_defined_avatar;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_defined_avatar() {
        return user_defined_avatar;
    }

    public void setUser_defined_avatar(String user_defined_avatar) {
        this.user_defined_avatar = user_defined_avatar;
    }
}
