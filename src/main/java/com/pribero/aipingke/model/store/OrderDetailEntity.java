/*
 * Holds one order's details: its sn, the receiver's name, mobile and address, the delivery amount,
 * one goods group, a server time and a logistics link. Every value except goods_group is text, and
 * all start null until set.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * An order with its address, goods, fees and logistics link.
 */
public class OrderDetailEntity implements Serializable {

    private String app_logistics;
    private String sn;
    private String address_detail;
    private String address_mobile;
    private String address_name;
    /**
     * delivery_amount is text, so arithmetic needs a parse first. A null or non-numeric value
     * makes the parse throw.
     */
    private String delivery_amount;
    /**
     * Here the goods group is a single object, while OrderListEntity keeps a list of them under
     * the same name.
     */
    private GoodsGroupEntity goods_group;
    /**
     * system_time is kept as the text it was set with. No parsing or time-zone handling happens
     * here.
     */
    private String system_time;

    public String getApp_logistics() {
        return app_logistics;
    }

    public void setApp_logistics(String app_logistics) {
        this.app_logistics = app_logistics;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getDelivery_amount() {
        return delivery_amount;
    }

    public void setDelivery_amount(String delivery_amount) {
        this.delivery_amount = delivery_amount;
    }

    public GoodsGroupEntity getGoods_group() {
        return goods_group;
    }

    public void setGoods_group(GoodsGroupEntity goods_group) {
        this.goods_group = goods_group;
    }

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }
}
