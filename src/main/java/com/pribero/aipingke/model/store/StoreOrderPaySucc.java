/*
 * Holds what is known about a paid order: the goods' id, name, thumbnail and url, the receiver's
 * name, mobile and address, and the paid amount. All eight values are text with no logic around
 * them, and each is null until its setter runs.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * A paid order: goods, address and amount.
 */
public class StoreOrderPaySucc implements Serializable {

    private String goods_name;
    private String goods_url;
    /**
     * These three address fields repeat the ones in OrderDetailEntity but are separate data, and
     * nothing copies between them.
     */
    private String address_detail;
    private String address_mobile;
    private String address_name;
    private String goods_id;
    private String goods_thumb;
    /**
     * paid_amount is text, so it must be parsed before amounts are added or compared. Comparing
     * the raw text would put "10.00" before "9.00".
     */
    private String paid_amount;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public void setAddress_mobile(String address_mobile) {
        this.address_mobile = address_mobile;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }
}
