/*
 * Nests an ActivityInfo with a price text; the nested object is null until set, so reading its
 * status needs a null check first.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * Sign-up info of a club activity: price and state.
 */
public class ActivityInfoEntity implements Serializable {

    private ActivityInfo activity_info;
    private String price;

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
