/*
 * Plain data holder for one menu record: a school name, three meal texts and three attachment
 * arrays, one array per meal, each behind a getter and setter. Nothing has a default, so every
 * getter returns null until its setter runs, and toString is the only method that does more than
 * read or write a single field.
 */
package com.wk.parents.model;

import java.util.Arrays;

/***
 * 一班的信息
 */
public class ClassMenuModel {
    // 分校的名字
    private String Shoolname;
    // 早餐内容
    private String breakfast;
    // 午餐内容
    private String lunch;
    // 晚餐内容
    private String dinner;
    // 早餐附件
    private String[] attachmentfast;
    // 午餐附件
    private String[] attachmentlunch;
    // 晚餐附件
    private String[] attachmentdinner;

    public String getShoolname() {
        return Shoolname;
    }

    public void setShoolname(String shoolname) {
        // No this prefix is needed because the field starts with a capital S and so differs from
        // the parameter name.
        Shoolname = shoolname;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String[] getAttachmentfast() {
        return attachmentfast;
    }

    public void setAttachmentfast(String[] attachmentfast) {
        // Keeps the caller's array itself, so later edits to that array show through the getter.
        this.attachmentfast = attachmentfast;
    }

    public String[] getAttachmentlunch() {
        return attachmentlunch;
    }

    public void setAttachmentlunch(String[] attachmentlunch) {
        this.attachmentlunch = attachmentlunch;
    }

    public String[] getAttachmentdinner() {
        return attachmentdinner;
    }

    public void setAttachmentdinner(String[] attachmentdinner) {
        this.attachmentdinner = attachmentdinner;
    }

    @Override
    public String toString() {
        // Arrays.toString prints element by element, for example [a, b], or null for an unset
        // array.
        return "ClassMenuModel [Shoolname=" + Shoolname + ", breakfast="
                + breakfast + ", lunch=" + lunch + ", dinner=" + dinner
                + ", attachmentfast=" + Arrays.toString(attachmentfast)
                + ", attachmentlunch=" + Arrays.toString(attachmentlunch)
                + ", attachmentdinner=" + Arrays.toString(attachmentdinner)
                + "]";
    }

}
