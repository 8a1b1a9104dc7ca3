/*
 * Summarises one type of notification: its type, last_notification_abbr, the last notice's send
 * time, and the unread count.
 */
package com.wk.parents.model;

public class MyMessage {
    private String type;
    private String last_notification_abbr;
    /**
     * The send time is kept as a string, and nothing here parses it.
     */
    private String last_notification_send_time;
    /**
     * This is the only primitive field, so it reads 0 rather than null when it has never been set.
     */
    private int unread_num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast_notification_abbr() {
        return last_notification_abbr;
    }

    public void setLast_notification_abbr(String last_notification_abbr) {
        this.last_notification_abbr = last_notification_abbr;
    }

    public String getLast_notification_send_time() {
        return last_notification_send_time;
    }

    public void setLast_notification_send_time(String last_notification_send_time) {
        this.last_notification_send_time = last_notification_send_time;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }
}
