/*
 * Holds one wallet transaction as six mutable strings: a detail link, amount, date, title, type
 * and type description.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * One wallet transaction.
 */
public class TransactionDetailEntity implements Serializable {

    private String detail_url;
    /**
     * money is a string, so the amount is kept exactly as given, with its sign and decimal places.
     * Summing or comparing amounts needs parsing, and an unset amount is null rather than zero.
     */
    private String money;
    private String date;
    private String title;
    private String type;
    private String type_desc;

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }
}
