/*
 * Describes one group member: a type, id, name, avatar, phone, message and address. It implements
 * Serializable and every field is a String, so a whole object can be written out, for example into
 * a Bundle or an Intent extra, and read back.
 */
package com.wk.parents.model;

import java.io.Serializable;

public class GroupMembersModel implements Serializable {
    /**
     * type is a free string; the model does not restrict its values.
     */
    private String type;
    private String userId;
    private String userName;
    private String userAvatar;
    private String userPhone;
    private String userMessage;
    private String userAddress;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }
}
