/*
 * Holds the wallet figures as Strings with plain accessors: the available, frozen, cumulative
 * top-up and coupon amounts, plus two link strings. No amount is computed or checked against
 * another here.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * 我的钱包类
 */
public class MyWalletEntity implements Serializable {

    /**
     * Amounts stay as text, so any arithmetic, such as adding money and freezemoney, needs a
     * decimal parse first. new BigDecimal("12.50") keeps both decimals exactly, while an empty
     * string makes it throw NumberFormatException.
     */
    private String money; //可用余额
    private String freezemoney; //冻结余额
    private String totalfee; //累计充值
    private String freeze_url; //冻结余额跳转到冻结明细接口
    private String couponFee; //优惠券金额
    private String couponUrl; //优惠券列表链接

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFreezemoney() {
        return freezemoney;
    }

    public void setFreezemoney(String freezemoney) {
        this.freezemoney = freezemoney;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public String getFreeze_url() {
        return freeze_url;
    }

    public void setFreeze_url(String freeze_url) {
        this.freeze_url = freeze_url;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }
}
