/*
 * Holds a mall item's goods id and mall type as two Strings that stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * The info JSON of a mall item in a news list: goods id and mall type.
 */
public class NewInfoJsonEntity implements Serializable {

    private String goodsid;
    private String malltype;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getMalltype() {
        return malltype;
    }

    public void setMalltype(String malltype) {
        this.malltype = malltype;
    }
}
