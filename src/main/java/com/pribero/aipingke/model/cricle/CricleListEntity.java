/*
 * Describes one row of a circle group list as mutable fields: name, avatar, id, first letter, link
 * and an int row kind, all stored and returned unchanged.
 */
package com.pribero.aipingke.model.cricle;

import java.io.Serializable;

/**
 * A circle group in a list. itemType tells header rows from group rows.
 */
public class CricleListEntity implements Serializable {

    private String group_name;
    private String avatar_url;
    private String id;
    private String first_letter;
    /**
     * itemType is a plain int that defaults to 0 when it is never set, so a row built without
     * setItemType reads as whatever kind the list using it gives to 0.
     */
    private int itemType;
    private String url;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
