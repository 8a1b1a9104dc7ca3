/*
 * Holds one list item: a type, a name, image and detail addresses, and a long and a short
 * description, all strings with plain getters and setters.
 */
package com.wk.parents.model;

public class WatchListModel {
    private String type;
    private String name;
    /**
     * image_url and detail_url are kept as text that nothing here checks or loads, so an empty or
     * relative value reaches the caller as is.
     */
    private String image_url;
    private String detail_url;
    private String description;
    private String short_description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }
}
