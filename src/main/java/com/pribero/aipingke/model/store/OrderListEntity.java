/*
 * Holds an order's sn, its int status and its goods groups as a list.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

/**
 * An order with its goods.
 */
public class OrderListEntity implements Serializable {

    private List<GoodsGroupEntity> goods_group;
    private String sn;
    /**
     * status defaults to 0 when never set. goods_group starts null, so check it before looping
     * over it.
     */
    private int status;

    public List<GoodsGroupEntity> getGoods_group() {
        return goods_group;
    }

    public void setGoods_group(List<GoodsGroupEntity> goods_group) {
        this.goods_group = goods_group;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
