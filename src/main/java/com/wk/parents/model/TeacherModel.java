package com.wk.parents.model;

public class TeacherModel {
    private String position_lang;

    public String getPosition_lang() {
        return position_lang;
    }

    public void setPosition_lang(String position_lang) {
        this.position_lang = position_lang;
    }
}
