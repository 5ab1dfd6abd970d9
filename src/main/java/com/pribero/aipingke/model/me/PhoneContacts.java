/*
 * Holds one phone contact as mutable fields: an int status, a username and avatar, the phone
 * number and the contact name.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A phone contact and its friend state.
 */
public class PhoneContacts implements Serializable {

    /**
     * status defaults to 0 when it is never set. phone is a string, so leading zeros or a plus
     * sign in a number are kept as given.
     */
    private int status;
    private String username;
    private String avatar;
    private String phone;
    private String phonename;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonename() {
        return phonename;
    }

    public void setPhonename(String phonename) {
        this.phonename = phonename;
    }
}
