/*
 * Pairs a goods id with a url, both held as text. Each stays null until its setter runs, and
 * nothing checks that the two match.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens a goods item.
 */
public class JsGoods implements Serializable {

    private String goodsid;
    private String url;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
