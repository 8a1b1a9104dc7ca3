/*
 * Serializable holder for one class-linked group: a class id and name, huanxin_group_id and
 * huanxin_group_switch strings, a GuardiansGroupModel list and a MyTeacherModel list. Each
 * accessor stores or returns the reference unchanged, so a list passed to a setter stays shared
 * with the caller. Serializing an instance also serializes both lists and their elements, so those
 * objects must be serializable too.
 */
package com.wk.parents.model;

import java.io.Serializable;
import java.util.List;

/***
 * 群组
 *
 */
public class GroupListBean implements Serializable {
    private String class_id;
    private String class_name;
    private String huanxin_group_id;
    /**
     * Held as text, not a boolean; nothing here interprets its value.
     */
    private String huanxin_group_switch;

    public String getHuanxin_group_switch() {
        return huanxin_group_switch;
    }

    public void setHuanxin_group_switch(String huanxin_group_switch) {
        this.huanxin_group_switch = huanxin_group_switch;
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

    public String getHuanxin_group_id() {
        return huanxin_group_id;
    }

    public void setHuanxin_group_id(String huanxin_group_id) {
        this.huanxin_group_id = huanxin_group_id;
    }

    public List<GuardiansGroupModel> getGuardiansGroupModels() {
        return guardiansGroupModels;
    }

    public void setGuardiansGroupModels(List<GuardiansGroupModel> guardiansGroupModels) {
        this.guardiansGroupModels = guardiansGroupModels;
    }

    public List<MyTeacherModel> getTeachersModels() {
        return teachersModels;
    }

    public void setTeachersModels(List<MyTeacherModel> teachersModels) {
        this.teachersModels = teachersModels;
    }

    /**
     * Declared after the accessors that use them; field order has no effect in Java.
     */
    private List<GuardiansGroupModel> guardiansGroupModels;
    private List<MyTeacherModel> teachersModels;

    @Override
    public String toString() {
        // Prints every field, then every getter result again, then the class, hashCode and
        // Object's toString, whose hex part matches hashCode, for example 255 and @ff.
        return "GroupListBean [class_id=" + class_id + ", class_name="
                + class_name + ", huanxin_group_id=" + huanxin_group_id
                + ", huanxin_group_switch=" + huanxin_group_switch
                + ", guardiansGroupModels=" + guardiansGroupModels
                + ", teachersModels=" + teachersModels
                + ", getHuanxin_group_switch()=" + getHuanxin_group_switch()
                + ", getClass_id()=" + getClass_id() + ", getClass_name()="
                + getClass_name() + ", getHuanxin_group_id()="
                + getHuanxin_group_id() + ", getGuardiansGroupModels()="
                + getGuardiansGroupModels() + ", getTeachersModels()="
                + getTeachersModels() + ", getClass()=" + getClass()
                + ", hashCode()=" + hashCode() + ", toString()="
                + super.toString() + "]";
    }

}
