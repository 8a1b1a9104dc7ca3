package com.wk.parents.model;

/**
 * One school found by the school search (20022); the fields carry the JSON key names.
 */
public class SercherModel {

    private String school_name;//学校名称
    private String school_id;//学校ID

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
}
