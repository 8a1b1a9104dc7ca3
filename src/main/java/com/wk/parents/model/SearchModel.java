/*
 * Holds one search hit: a user's id and name, a head_url picture address, position_lang, phone,
 * type and course name, all strings with paired accessors.
 */
package com.wk.parents.model;

public class SearchModel {
    private String user_id;
    private String user_name;
    /**
     * Named head_url and phone here, where MyTeacherModel has avatar fields and mobile, so data
     * moved between the two must be mapped by hand.
     */
    private String head_url;
    private String position_lang;
    private String phone;
    /**
     * type is a free string; the class puts no limit on its values.
     */
    private String type;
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

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getPosition_lang() {
        return position_lang;
    }

    public void setPosition_lang(String position_lang) {
        this.position_lang = position_lang;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
