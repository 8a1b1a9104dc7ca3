/*
 * Serializable record for one member of a group. It pairs a student's id, name and avatar with a
 * guardian's id, name, avatar, mobile and address, a family role name, a custom role and a
 * separate mobile field. Every method but toString reads or writes one field with no checks, so
 * any string, including null, is accepted. The student avatar is reachable only through the
 * Student_icon accessors; no method carries the avatar name.
 */
package com.wk.parents.model;

import java.io.Serializable;

/***
 * 群组里边的家庭成员
 *
 */
public class GuardiansGroupModel implements Serializable {
    private String student_id;
    private String student_name;
    /**
     * Backs getStudent_icon/setStudent_icon; since the names differ, renaming either side needs
     * the other kept in step.
     */
    private String student_avatar;
    private String guardian_name;
    private String guardian_id;
    private String guardian_avatar;
    /**
     * guardian_mobile and mobile below are independent; setting one never fills the other.
     */
    private String guardian_mobile;
    private String guardian_address;
    /**
     * The role name and the custom role are stored side by side; nothing here picks one over the
     * other.
     */
    private String family_role_name;
    private String family_role_customer;
    private String mobile;

    /**
     * Returns student_avatar, so icon and avatar mean the same stored value.
     */
    public String getStudent_icon() {
        return student_avatar;
    }

    public void setStudent_icon(String student_icon) {
        this.student_avatar = student_icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getGuardian_id() {
        return guardian_id;
    }

    public void setGuardian_id(String guardian_id) {
        this.guardian_id = guardian_id;
    }

    public String getGuardian_avatar() {
        return guardian_avatar;
    }

    public void setGuardian_avatar(String guardian_avatar) {
        this.guardian_avatar = guardian_avatar;
    }

    public String getGuardian_mobile() {
        return guardian_mobile;
    }

    public void setGuardian_mobile(String guardian_mobile) {
        this.guardian_mobile = guardian_mobile;
    }

    public String getGuardian_address() {
        return guardian_address;
    }

    public void setGuardian_address(String guardian_address) {
        this.guardian_address = guardian_address;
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

    @Override
    public String toString() {
        // Lists the avatar under the label student_icon, then repeats every value through its
        // getter. It ends with the class, hashCode and Object's toString, so output differs
        // between instances even when all fields match.
        return "GuardiansGroupModel [student_id=" + student_id
                + ", student_name=" + student_name + ", student_icon="
                + student_avatar + ", guardian_name=" + guardian_name
                + ", guardian_id=" + guardian_id + ", guardian_avatar="
                + guardian_avatar + ", guardian_mobile=" + guardian_mobile
                + ", guardian_address=" + guardian_address
                + ", family_role_name=" + family_role_name
                + ", family_role_customer=" + family_role_customer
                + ", mobile=" + mobile + ", getStudent_icon()="
                + getStudent_icon() + ", getMobile()=" + getMobile()
                + ", getStudent_id()=" + getStudent_id()
                + ", getStudent_name()=" + getStudent_name()
                + ", getGuardian_name()=" + getGuardian_name()
                + ", getGuardian_id()=" + getGuardian_id()
                + ", getGuardian_avatar()=" + getGuardian_avatar()
                + ", getGuardian_mobile()=" + getGuardian_mobile()
                + ", getGuardian_address()=" + getGuardian_address()
                + ", getFamily_role_name()=" + getFamily_role_name()
                + ", getFamily_role_customer()=" + getFamily_role_customer()
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

}
