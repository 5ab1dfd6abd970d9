/*
 * Pairs a qq text with a mobile text, both null until set; nothing here reports the bound state
 * beyond those two values.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * Whether a club QQ is bound: the QQ and phone.
 */
public class QQisBond implements Serializable {

    private String mobile;
    private String qq;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
