/*
 * Holds one message record: sender and receiver, each as an id plus a name, along with the
 * account_type, content and attachments. It also keeps the read state with its time, the action,
 * the push state with its time and error text, a deletion flag, and create and update times. All
 * seventeen values are strings set and returned unchanged, so flags such as read, pushed and
 * is_deleted carry whatever text they were given rather than booleans.
 */
package com.wk.parents.model;

public class TeamModel {
    private String id;
    private String sender;
    private String sender_name;
    private String receiver;
    private String receiver_name;
    private String account_type;
    private String content;
    /**
     * A String, not a boolean, so a test must compare text. For example, Boolean.parseBoolean
     * gives true only for "true" in any letter case, so a value such as "1" would read as false.
     */
    private String read;
    private String read_time;
    private String action;
    /**
     * pushed, push_time and pushed_error_message form one group; nothing here keeps them
     * consistent, so an error message may sit beside any pushed value.
     */
    private String pushed;
    private String push_time;
    private String pushed_error_message;
    /**
     * Only stored; the class never filters on it, so callers must skip such records themselves.
     */
    private String is_deleted;
    private String create_time;
    private String update_time;
    private String attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPushed() {
        return pushed;
    }

    public void setPushed(String pushed) {
        this.pushed = pushed;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getPushed_error_message() {
        return pushed_error_message;
    }

    public void setPushed_error_message(String pushed_error_message) {
        this.pushed_error_message = pushed_error_message;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
