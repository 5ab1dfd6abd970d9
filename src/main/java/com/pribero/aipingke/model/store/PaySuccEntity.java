/*
 * Keeps the id and the sn of an order as two separate text values. Each is null until set, and
 * nothing links one to the other.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * The order made when paying.
 */
public class PaySuccEntity implements Serializable {

    private String order_id;
    private String order_sn;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
