/*
 * Holds two strings, waigua_man and waigua_woman, with plain accessors.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * 活动跟团人数
 */
public class WaiguaEntity implements Serializable {

    /**
     * Both values are text, so summing them needs parsing by the caller, and null or empty strings
     * pass through unchanged.
     */
    private String waigua_man;
    private String waigua_woman;

    public String getWaigua_man() {
        return waigua_man;
    }

    public void setWaigua_man(String waigua_man) {
        this.waigua_man = waigua_man;
    }

    public String getWaigua_woman() {
        return waigua_woman;
    }

    public void setWaigua_woman(String waigua_woman) {
        this.waigua_woman = waigua_woman;
    }

}
