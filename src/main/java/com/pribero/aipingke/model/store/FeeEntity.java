/*
 * Holds the four money totals of an order as Strings with plain accessors.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

public class FeeEntity implements Serializable {

    /**
     * No rule ties the four amounts together, and none is computed from the others. Comparing or
     * summing them needs a decimal parse of each string, and an empty string fails that parse.
     */
    private String sku_amount;  //商品金额总计
    private String delivery_amount;  //总配送费
    private String real_amount;  //实际金额总计
    private String favorable_amount;  //减免金额

    public String getSku_amount() {
        return sku_amount;
    }

    public void setSku_amount(String sku_amount) {
        this.sku_amount = sku_amount;
    }

    public String getDelivery_amount() {
        return delivery_amount;
    }

    public void setDelivery_amount(String delivery_amount) {
        this.delivery_amount = delivery_amount;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getFavorable_amount() {
        return favorable_amount;
    }

    public void setFavorable_amount(String favorable_amount) {
        this.favorable_amount = favorable_amount;
    }
}
