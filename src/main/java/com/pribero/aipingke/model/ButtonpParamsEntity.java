/*
 * Carries the parameters attached to a web title-bar button. All five are Strings that stay null
 * until set, and no field depends on another.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of a web title-bar button (comment count, table and id, goods id, group id).
 */
public class ButtonpParamsEntity implements Serializable {

    private String id;
    private String table;
    /**
     * The count is kept as text, so whoever shows or compares it must parse it; an empty or
     * non-numeric value is not rejected here.
     */
    private String number;
    private String goodsid;
    /**
     * The field and its accessors keep the underscore exactly as in group_id, so the name stays
     * matched to the key that carries it.
     */
    private String group_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
