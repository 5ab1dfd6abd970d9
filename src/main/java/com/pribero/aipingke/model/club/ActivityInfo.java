/*
 * Wraps a single status description text for the sign-up state; it reads null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * State of a club activity sign-up.
 */
public class ActivityInfo implements Serializable {

    private String status_desc;

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }
}
