/*
 * Holds a position index and two int filter codes, one for order status and one for order type,
 * with plain accessors.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    /**
     * All three ints start at 0 when unset. For intOrderType, 0 is one of the listed codes rather
     * than a blank, so an unset object looks like a real choice.
     */
    private int position;
    private int orderStatus;  //888代表全部
    private int intOrderType;   //全部传-1；线上 0；线下 1

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIntOrderType() {
        return intOrderType;
    }

    public void setIntOrderType(int intOrderType) {
        this.intOrderType = intOrderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
