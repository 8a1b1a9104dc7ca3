/*
 * Holds a guardian's profile as strings: id, name, two avatars, phone, sex, mail and address, with
 * plain accessors.
 */
package com.wk.parents.model;

public class GuardianModel {
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String user_defined_avatar;
    private String mobile;
    private String user_sex;
    private String mail;
    private String address;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_defined_avatar() {
        return user_defined_avatar;
    }

    public void setUser_defined_avatar(String user_defined_avatar) {
        this.user_defined_avatar = user_defined_avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The sex is read with getSex(), though the field and its setter are named user_sex. A tool
     * that pairs getters and setters by name sees these as two different properties, sex and
     * user_sex.
     */
    public String getSex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
