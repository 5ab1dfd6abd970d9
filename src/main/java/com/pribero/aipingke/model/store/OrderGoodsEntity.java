/*
 * Holds one goods line inside an order as Strings with plain accessors: line id, SKU and goods
 * ids, thumbnail, name, spec, quantity, unit price and a buy-again link. GoodsGroupEntity keeps a
 * list of these.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * 订单包含商品的数组
 */
public class OrderGoodsEntity implements Serializable {

    /**
     * id, sku_id and goods_id are three separate identifiers, and none is derived from another
     * here.
     */
    private String id;
    private String sku_id;
    private String goods_id;
    private String sku_thumb;
    private String sku_name;
    private String sku_spec;
    /**
     * Quantity and price are text, so a line total needs both parsed: buy_nums "2" with sku_price
     * "15.50" gives 31.00. An empty or non-numeric value fails the parse.
     */
    private String buy_nums;
    private String sku_price;
    private String buy_again_phone_url; //再次购买链接
    public String getBuy_again_phone_url() {
        return buy_again_phone_url;
    }

    public void setBuy_again_phone_url(String buy_again_phone_url) {
        this.buy_again_phone_url = buy_again_phone_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSku_thumb() {
        return sku_thumb;
    }

    public void setSku_thumb(String sku_thumb) {
        this.sku_thumb = sku_thumb;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getSku_spec() {
        return sku_spec;
    }

    public void setSku_spec(String sku_spec) {
        this.sku_spec = sku_spec;
    }

    public String getBuy_nums() {
        return buy_nums;
    }

    public void setBuy_nums(String buy_nums) {
        this.buy_nums = buy_nums;
    }

    public String getSku_price() {
        return sku_price;
    }

    public void setSku_price(String sku_price) {
        this.sku_price = sku_price;
    }
}
