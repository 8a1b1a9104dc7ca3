/*
 * Holds one item's title, content, send time and attachments, each set and read unchanged.
 */
package com.wk.parents.model;

public class ParticularsModel {
    private String title;
    private String content;
    private String send_time;
    /**
     * An array here, where ShoolModel keeps attachments as one String; getAttachments hands back
     * the very array given to setAttachments, so edits to it show in the model.
     */
    private String[] attachments;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }
}
