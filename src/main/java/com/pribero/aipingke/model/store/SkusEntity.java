/*
 * Describes one item in the shopping cart. It holds ids, quantity, names, price, thumbnail,
 * freight and restriction values, a type name with a list form, an optional ShoppingLimit, several
 * links and a checked flag. Most values are Strings with plain accessors, and the setters for the
 * core fields are grouped ahead of their getters. Nothing derives one field from another, so
 * callers compute any cart total themselves from shop_price and nums.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中商品实体
 */
public class SkusEntity implements Serializable {

    private String id;
    private String sku_id;
    /**
     * nums is text, so a subtotal needs it parsed along with shop_price: "3" and "9.90" give
     * 29.70. Empty text fails that parse.
     */
    private String nums;//数量
    private String sku_name;//规格
    private String goods_id;//商品id
    /**
     * goods_name and name each carry a product name. The class keeps them separate and never
     * copies one into the other.
     */
    private String goods_name;//商品名称
    private String number;//编号
    private String shop_price;//商品价格
    private String thumb;//商品Logo
    private String name;//商品名称
    private String freight;//运费
    /**
     * ip_restrict and time_restrict are Strings, not booleans, so their on and off values are
     * whatever text was stored.
     */
    private String ip_restrict;//是否开启IP限制
    private String time_restrict;//时间限购
    private String freight_cut_money;//满额运费减免
    /**
     * type_name and type_name_arr are set independently. The list is never split out of the string
     * here.
     */
    private String type_name;//商品类型
    private List<String> type_name_arr;
    /**
     * Null until setShopping_limit runs, so readers check it before using its counts.
     */
    private ShoppingLimit shopping_limit;
    private String delete_url;//删除链接
    private String detail_url;//商品详情链接
    private String buy_again_phone_url; //再次购买 手机端地址连接
    /**
     * checked is the only boolean field. It defaults to false, so a new entity starts unchecked.
     */
    private boolean checked;
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public String getBuy_again_phone_url() {
        return buy_again_phone_url;
    }
    public void setBuy_again_phone_url(String buy_again_phone_url) {
        this.buy_again_phone_url = buy_again_phone_url;
    }
    public List<String> getType_name_arr() {
        return type_name_arr;
    }

    public void setType_name_arr(List<String> type_name_arr) {
        this.type_name_arr = type_name_arr;
    }

    public ShoppingLimit getShopping_limit() {
        return shopping_limit;
    }

    public void setShopping_limit(ShoppingLimit shopping_limit) {
        this.shopping_limit = shopping_limit;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * The setters for the core fields sit together here, and their getters follow further down.
     */
    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIp_restrict(String ip_restrict) {
        this.ip_restrict = ip_restrict;
    }

    public void setTime_restrict(String time_restrict) {
        this.time_restrict = time_restrict;
    }

    public void setFreight_cut_money(String freight_cut_money) {
        this.freight_cut_money = freight_cut_money;
    }

    public void setDelete_url(String delete_url) {
        this.delete_url = delete_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getNums() {
        return nums;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getNumber() {
        return number;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFreight() {
        return freight;
    }

    public String getIp_restrict() {
        return ip_restrict;
    }

    public String getTime_restrict() {
        return time_restrict;
    }

    public String getFreight_cut_money() {
        return freight_cut_money;
    }

    public String getDelete_url() {
        return delete_url;
    }

    public String getDetail_url() {
        return detail_url;
    }
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

}
