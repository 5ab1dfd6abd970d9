/*
 * Holds two description and price pairs, nosign and notjoin, all as strings that the setters store
 * unchanged.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ClubFine implements Serializable {
    private String nosign_desc;

    /**
     * Prices are kept as text and nothing here parses them, so callers must convert them and
     * handle null or non-numeric values themselves.
     */
    private String nosign_price;

    private String notjoin_desc;

    private String notjoin_price;

    /**
     * Accessor names copy the field names with their underscores, so the bean property names stay
     * nosign_desc, nosign_price and so on.
     */
    public void setNosign_desc(String nosign_desc) {
        this.nosign_desc = nosign_desc;
    }

    public String getNosign_desc() {
        return this.nosign_desc;
    }

    public void setNosign_price(String nosign_price) {
        this.nosign_price = nosign_price;
    }

    public String getNosign_price() {
        return this.nosign_price;
    }

    public void setNotjoin_desc(String notjoin_desc) {
        this.notjoin_desc = notjoin_desc;
    }

    public String getNotjoin_desc() {
        return this.notjoin_desc;
    }

    public void setNotjoin_price(String notjoin_price) {
        this.notjoin_price = notjoin_price;
    }

    public String getNotjoin_price() {
        return this.notjoin_price;
    }

}
