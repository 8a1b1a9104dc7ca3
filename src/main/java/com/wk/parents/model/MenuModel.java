/*
 * Three string fields for a menu entry, each behind a getter and setter; nothing is parsed or
 * checked, so day_time keeps whatever text the setter received.
 */
package com.wk.parents.model;

public class MenuModel {

    private String day_week;//食谱
    private String day_time;//食谱时间
    private String logo;//食谱的logo


    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }


}
