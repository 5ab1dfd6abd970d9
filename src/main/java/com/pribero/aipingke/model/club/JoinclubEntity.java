/*
 * Wraps one fee amount as text, so any arithmetic needs parsing; null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * The join fee of a club.
 */
public class JoinclubEntity implements Serializable {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
