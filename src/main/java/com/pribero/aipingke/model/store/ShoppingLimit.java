/*
 * Holds purchase-limit data, two int counts and a hint string, with plain accessors.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * 时间限购
 */
public class ShoppingLimit implements Serializable {

    /**
     * Both counts start at 0 when unset. The class never checks buyed against can_buy and never
     * subtracts one from the other.
     */
    private int buyed; //已购买
    private int can_buy; //可以购买
    private String hint; //提示

    public int getBuyed() {
        return buyed;
    }

    public void setBuyed(int buyed) {
        this.buyed = buyed;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(int can_buy) {
        this.can_buy = can_buy;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
