/*
 * Bundles the fee object and the list of cart items to be ordered with the address data. All three
 * are stored and returned as references, without copying.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

/**
 * The order to confirm: address, goods and fees.
 */
public class OrderConfirmEntity implements Serializable {

    /**
     * addr_list is one String rather than a list, so the reader must parse any structure inside
     * it.
     */
    private String addr_list;
    private FeeEntity fee;
    private List<StoreCartListEntity> goods_list;

    public String getAddr_list() {
        return addr_list;
    }

    public void setAddr_list(String addr_list) {
        this.addr_list = addr_list;
    }

    public FeeEntity getFee() {
        return fee;
    }

    public void setFee(FeeEntity fee) {
        this.fee = fee;
    }

    public List<StoreCartListEntity> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<StoreCartListEntity> goods_list) {
        this.goods_list = goods_list;
    }
}
