/*
 * Pairs one page of orders with its paging data. Both references are stored and returned as given,
 * so a caller that changes the returned list also changes this object's list.
 */
package com.pribero.aipingke.model.store;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A page of orders.
 */
public class OrderListData implements Serializable {

    private PageEntity page_list;
    private List<OrderListEntity> order_list;

    public PageEntity getPage_list() {
        return page_list;
    }

    public void setPage_list(PageEntity page_list) {
        this.page_list = page_list;
    }

    public List<OrderListEntity> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListEntity> order_list) {
        this.order_list = order_list;
    }
}
