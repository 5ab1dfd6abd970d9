/*
 * Holds the reply to an order action: an int type, a text str and a refund progress link.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * Answer of an order action: the text to show and the refund link.
 */
public class OrderToast implements Serializable {

    /**
     * type is an int that starts at 0. The refund link stays null unless it is set, whatever type
     * says.
     */
    private int type;
    private String str;
    private String refund_progress_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getRefund_progress_url() {
        return refund_progress_url;
    }

    public void setRefund_progress_url(String refund_progress_url) {
        this.refund_progress_url = refund_progress_url;
    }
}
