/*
 * Holds one student's full profile as sixteen strings. These are the record id and student_id,
 * name, sex, custom avatar and birthday, an address in province, city, district and street parts,
 * the family role pair, and the school and class each as an id with a name. Every accessor stores
 * or returns the value as given, so nulls and empty strings pass through, and no field is checked
 * against another.
 */
package com.wk.parents.model;

public class StudentModel {
    /**
     * Both id and student_id are kept, and the class never relates them, so a caller must pick the
     * one that a request or lookup expects.
     */
    private String id;
    private String student_id;
    private String user_name;
    private String user_sex;
    private String user_defined_avatar;
    /**
     * Plain text with no parsing, so its format is whatever was set.
     */
    private String birthday;
    /**
     * The address is held in four parts; joining them for display is left to the caller, and any
     * part may be null.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String family_role_name;
    private String family_role_customer;
    /**
     * school_id and school_name match the pair in SercherModel and ShoolTeacherModel, and class_id
     * with class_name follows the same id-plus-name pattern.
     */
    private String school_id;
    private String school_name;
    private String class_id;
    private String class_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_defined_avatar() {
        return user_defined_avatar;
    }

    public void setUser_defined_avatar(String user_defined_avatar) {
        this.user_defined_avatar = user_defined_avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFamily_role_name() {
        return family_role_name;
    }

    public void setFamily_role_name(String family_role_name) {
        this.family_role_name = family_role_name;
    }

    public String getFamily_role_customer() {
        return family_role_customer;
    }

    public void setFamily_role_customer(String family_role_customer) {
        this.family_role_customer = family_role_customer;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
}
