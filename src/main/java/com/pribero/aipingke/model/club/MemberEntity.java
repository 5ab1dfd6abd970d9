/*
 * Holds one club member as plain fields: id and uid as separate texts, type as an int that reads 0
 * until set, and nickname, avatar, clubsex and grouptitle as text. Nothing here links id to uid,
 * so code that looks up a member must pick the one it means.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A club member.
 */
public class MemberEntity implements Serializable {

    private String nickname;
    private String id;
    private int type;
    private String avatar;
    /**
     * Text, unlike the int sex in MemberApplyEntity.
     */
    private String clubsex;
    private String grouptitle;
    private String uid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
