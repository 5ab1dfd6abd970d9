/*
 * Describes one order together with its goods. It holds the order id and number, total price,
 * delivery id and status, two link strings, refund flags, a type code and a list of
 * OrderGoodsEntity lines. Accessors are plain. Only type and refund_deadline get explicit initial
 * values, both 0, which is also Java's default for an int field.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

public class GoodsGroupEntity implements Serializable {

    private String order_id;
    /**
     * total_price is text and is never checked against the list entries, for example two lines of
     * sku_price "15.50" times buy_nums "2".
     */
    private String total_price;
    private String delivery_id;
    private String delivery_status;
    /**
     * The explicit 0 equals the int default, so an object whose type is never set reports 0.
     */
    private int type = 0;
    /**
     * This is an order-level link. Each OrderGoodsEntity in the list carries its own field with
     * the same name.
     */
    private String buy_again_phone_url;
    private String logistics_url;
    /**
     * show_refund has no initializer but still starts at 0.
     */
    private int show_refund;
    private String order_sn;
    /**
     * These are the order's goods lines. The field is null until setList runs, and getList returns
     * this same list.
     */
    private List<OrderGoodsEntity> list;
    /**
     * Starts at 0. Its unit is not defined here, and nothing in this class compares it with the
     * current time.
     */
    private int refund_deadline = 0;

    public int getShow_refund() {
        return show_refund;
    }

    public void setShow_refund(int show_refund) {
        this.show_refund = show_refund;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<OrderGoodsEntity> getList() {
        return list;
    }

    public void setList(List<OrderGoodsEntity> list) {
        this.list = list;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
    }

    public int getRefund_deadline() {
        return refund_deadline;
    }

    public void setRefund_deadline(int refund_deadline) {
        this.refund_deadline = refund_deadline;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
