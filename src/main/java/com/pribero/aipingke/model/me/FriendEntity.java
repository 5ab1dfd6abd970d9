/*
 * Holds one friend row as mutable fields: two ids, avatar, sex, status, username and a message
 * string, plus a boolean selected flag.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A friend or friend request; selected is the list check state.
 */
public class FriendEntity implements Serializable {

    private String fid;
    private String avatar;
    private String friend_id;
    /**
     * selected is the only field that is not a String. It defaults to false, so a new row starts
     * unchecked until setSelected(true) is called, and it is serialized along with the rest of the
     * fields.
     */
    private boolean selected;
    private String sex;
    /**
     * status is free text, and no fixed set of values is checked here, unlike the int status in
     * MyClubFriendEntity and PhoneContacts.
     */
    private String status;
    private String username;
    private String msg;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
