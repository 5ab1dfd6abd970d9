/*
 * Holds one club friend as mutable fields: an int status, uid, avatar, clubsex and nickname, each
 * returned exactly as set.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A club friend of the user.
 */
public class MyClubFriendEntity implements Serializable {

    /**
     * status is an int that reads 0 until setStatus is called, so a missing value cannot be told
     * apart from an explicit 0.
     */
    private int status;
    private String uid;
    private String avatar;
    private String clubsex;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClubsex() {
        return clubsex;
    }

    public void setClubsex(String clubsex) {
        this.clubsex = clubsex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
