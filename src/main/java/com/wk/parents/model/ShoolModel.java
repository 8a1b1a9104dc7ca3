/*
 * Holds one message in a list: its id, title, content, sender with avatar, sign, send and create
 * times, and attachments. All of them are strings set and read through paired accessors with no
 * checks.
 */
package com.wk.parents.model;

public class ShoolModel {
    private String id;
    private String title;
    private String content;
    private String sender;
    private String sender_avatar;
    private String sign;
    /**
     * A raw string. StaticConst.myGetTime turns a seconds value into "yyyy-MM-dd HH:mm" text and
     * hands back a non-numeric value unchanged.
     */
    private String send_time;
    /**
     * A single String here, whereas ParticularsModel keeps attachments as a String array, so
     * moving between the two needs an explicit split or join.
     */
    private String attachments;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
