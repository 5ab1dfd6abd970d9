/*
 * Pairs a manager nickname with a mobile number, both plain text, null until set, and never
 * checked for format here.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A manager of a club activity: name and phone.
 */
public class ClubActManager implements Serializable {

    private String mobile;
    private String nickname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
