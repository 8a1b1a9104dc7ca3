/*
 * Holds one day's menu entry: an id, the dinner start and end, a recipe name, a URL, the weekday
 * and the date, and a list of foods.
 */
package com.wk.parents.model;

public class DayModel {
    private String id;
    /**
     * The start and end times are strings as given; nothing here compares or parses them.
     */
    private String dinner_start;
    private String dinner_end;
    private String recipe_name;
    private String url;
    private String day_week;
    private String day_time;
    /**
     * The array is stored and returned as the same object, so changing its elements through the
     * getter changes the model too.
     */
    private String[] food_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDinner_start() {
        return dinner_start;
    }

    public void setDinner_start(String dinner_start) {
        this.dinner_start = dinner_start;
    }

    public String getDinner_end() {
        return dinner_end;
    }

    public void setDinner_end(String dinner_end) {
        this.dinner_end = dinner_end;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String[] getFood_list() {
        return food_list;
    }

    public void setFood_list(String[] food_list) {
        this.food_list = food_list;
    }
}
