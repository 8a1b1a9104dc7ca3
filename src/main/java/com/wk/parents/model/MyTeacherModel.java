/*
 * Holds one teacher record as plain strings: id, name, two avatar fields, mobile, position with
 * its position_lang text, and one course id and name. Each accessor stores or returns the value
 * exactly as given, with no checks, so null or empty values pass through. The underscored names
 * match the keys that JsonUtilComm.jsonToBean fills by name through the matching setters.
 */
package com.wk.parents.model;

import java.io.Serializable;

/**
 * Unlike the other models here, it implements Serializable, so FileUtils.saveSerializableData can
 * write it with an ObjectOutputStream. A model without Serializable would make that write throw,
 * and FileUtils then deletes the file.
 */
public class MyTeacherModel implements Serializable {
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String user_defined_avatar;
    private String mobile;
    private String position;
    private String position_lang;
    private String course_id;
    private String course_name;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition_lang() {
        return position_lang;
    }

    public void setPosition_lang(String position_lang) {
        this.position_lang = position_lang;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
