/*
 * Describes one coupon: its kind and amount as numbers, plus ready-made texts such as the title,
 * start, deadline, category and type.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * A coupon. type 1 takes cut_money off the price, type 2 is a discount of cut_money tenths.
 */
public class CouponEntity implements Serializable {

    /**
     * type is an int, so a coupon whose type was never set reads as 0 rather than 1 or 2.
     */
    private int type;
    /**
     * cut_money is a float, which holds most decimal fractions only approximately. For example,
     * 0.1 is stored as a nearby binary value, so round it when turning it into text or adding
     * amounts.
     */
    private float cut_money;
    private String begin;
    private String cateText;
    private String cutText;
    private String deadline;
    private String title;
    private String typeText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCut_money() {
        return cut_money;
    }

    public void setCut_money(float cut_money) {
        this.cut_money = cut_money;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getCateText() {
        return cateText;
    }

    public void setCateText(String cateText) {
        this.cateText = cateText;
    }

    public String getCutText() {
        return cutText;
    }

    public void setCutText(String cutText) {
        this.cutText = cutText;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }
}
