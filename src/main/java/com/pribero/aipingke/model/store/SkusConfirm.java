/*
 * Pairs a sku id with a quantity. The quantity is text, so a count of 3 is held as "3" and must be
 * parsed before any sum.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * A sku and its quantity sent when confirming a cart.
 */
public class SkusConfirm implements Serializable {

    private String num;
    private String sku_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
