package com.wk.parents.model;

/**
 * A grade of a school (name and its classes as a JSON array string, from 20023), or one class of
 * it (class_name, class_id, school_id).
 */
public class AddClassModel {

    private String name;//年级名称
    private String classstr;//年级的班级(JSON数组)
    private String class_name;//班级名称
    private String class_id;//班级ID
    private String school_id;//学校ID

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassstr() {
        return classstr;
    }

    public void setClassstr(String classstr) {
        this.classstr = classstr;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
}
