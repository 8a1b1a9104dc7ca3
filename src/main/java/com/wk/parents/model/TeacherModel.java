/*
 * Holds a teacher's position_lang, class name and course name as three strings. It has no id, name
 * or contact fields, unlike MyTeacherModel, so it cannot identify the teacher on its own.
 */
package com.wk.parents.model;

public class TeacherModel {
    private String position_lang;
    private String class_name;
    private String course_name;

    public String getPosition_lang() {
        return position_lang;
    }

    public void setPosition_lang(String position_lang) {
        this.position_lang = position_lang;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
