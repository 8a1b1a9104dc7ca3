/*
 * Holds a message id, name and type as three strings with plain accessors; fields never set read
 * back as null.
 */
package com.wk.parents.model;

public class ForwardModel {
    private String message_id;
    private String message_name;
    /**
     * message_type is kept as text, and no values are checked here.
     */
    private String message_type;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_name() {
        return message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }
}
