/*
 * Holds the user centre counters as plain fields. cart and friends are ints that read 0 when
 * absent, while comment, message and money are text that reads null when absent.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Counters and flags of the user centre (new comments, messages, friends, cart, wallet).
 */
public class UserCenterEntity implements Serializable {

    private int cart;
    private String comment;
    private int friends;
    private String message;
    /**
     * Money is kept as text, so showing it needs no parsing, but any sum or comparison needs a
     * parse that must handle null.
     */
    private String money;
    /**
     * hasEnroll, theEnd and waiting are text too; nothing here checks their values.
     */
    private String hasEnroll;
    private String theEnd;
    private String waiting;

    public int getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHasEnroll() {
        return hasEnroll;
    }

    public void setHasEnroll(String hasEnroll) {
        this.hasEnroll = hasEnroll;
    }

    public String getTheEnd() {
        return theEnd;
    }

    public void setTheEnd(String theEnd) {
        this.theEnd = theEnd;
    }

    public String getWaiting() {
        return waiting;
    }

    public void setWaiting(String waiting) {
        this.waiting = waiting;
    }
}
