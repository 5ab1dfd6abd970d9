/*
 * Wraps one avatar text for a member; it reads null until set and is never checked here.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A member avatar shown on a club or activity.
 */
public class MemberInfoEntity implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
