/*
 * Holds one signed-up member as plain fields: nickname, uid, avatar, payState and together as
 * text, and type and sex as ints. The ints read 0 until set and nothing here limits their range,
 * while the texts read null.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A member who signed up to an activity.
 */
public class MemberApplyEntity implements Serializable {

    private String nickname;
    private String uid;
    private int type;
    private String avatar;
    private String payState;
    /**
     * An int here, while User keeps sex and MemberEntity keeps clubsex as text, so matching across
     * types needs a conversion.
     */
    private int sex;
    private String together;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTogether() {
        return together;
    }

    public void setTogether(String together) {
        this.together = together;
    }
}
