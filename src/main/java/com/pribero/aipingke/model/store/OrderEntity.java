/*
 * Holds one order row: its id and number, its amount, two int status codes, a change flag, and
 * three links for buying again, logistics and refund progress. It only stores values. The links
 * are text, and nothing here checks their form.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * An order in the order list with its state and links.
 */
public class OrderEntity implements Serializable {

    private String id;
    private String number;
    /**
     * An int field defaults to 0, so an order whose pay status was never set cannot be told apart
     * from one set to 0.
     */
    private int sso_pay_status;
    private String buy_again_phone_url;
    private String logistics_url;
    private String refund_progress_url;
    /**
     * order_status follows the same rule: 0 is both the default and a possible value.
     */
    private int order_status;
    /**
     * is_change is a String, not a boolean, so callers must compare its text.
     */
    private String is_change;
    private String order_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getSso_pay_status() {
        return sso_pay_status;
    }

    public void setSso_pay_status(int sso_pay_status) {
        this.sso_pay_status = sso_pay_status;
    }

    public String getBuy_again_phone_url() {
        return buy_again_phone_url;
    }

    public void setBuy_again_phone_url(String buy_again_phone_url) {
        this.buy_again_phone_url = buy_again_phone_url;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public void setLogistics_url(String logistics_url) {
        this.logistics_url = logistics_url;
    }

    public String getRefund_progress_url() {
        return refund_progress_url;
    }

    public void setRefund_progress_url(String refund_progress_url) {
        this.refund_progress_url = refund_progress_url;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getIs_change() {
        return is_change;
    }

    public void setIs_change(String is_change) {
        this.is_change = is_change;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }
}
