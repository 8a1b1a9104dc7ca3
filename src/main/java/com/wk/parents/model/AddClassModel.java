/*
 * Holds one class entry as five strings: class and school ids, a class name, a name and classstr.
 * Getters and setters copy values in and out with no checks.
 */
package com.wk.parents.model;

public class AddClassModel {
    /**
     * classstr is kept apart from class_name, and neither is derived from the other; any field
     * never set reads back as null.
     */
    private String classstr;
    private String class_name;
    private String class_id;
    private String school_id;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
