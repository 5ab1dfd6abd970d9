/*
 * Wraps one description text for a club activity; it reads null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * Description of a club activity.
 */
public class ClubActDetailEntity implements Serializable {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
