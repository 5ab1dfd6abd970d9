/*
 * Holds one menu row as plain fields; count and iconId read 0 until set, and title reads null.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One row of the user centre menu: icon, title and a counter.
 */
public class UserItemEntity implements Serializable {

    /**
     * Nothing bounds count, so negative values pass through unchanged.
     */
    private int count;
    private int iconId;
    private String title;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
