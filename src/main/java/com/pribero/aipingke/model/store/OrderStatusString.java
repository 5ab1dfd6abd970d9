/*
 * Maps an int order status code to its display label through a fixed if/else chain.
 */
package com.pribero.aipingke.model.store;

public class OrderStatusString {

    //订单状态码转换为显示文字，未知状态返回空串
    public static String orderStatusStr(int orderStatus) {
        String mStrOrderType = "";
        // Code 2 has no branch. A status of 2, like 0 or any other unlisted code, falls through
        // and yields the empty string.
        if (orderStatus == 1) {
            mStrOrderType = "待付款";
        } else if (orderStatus == 3) {
            mStrOrderType = "待发货";
        } else if (orderStatus == 4) {
            mStrOrderType = "待收货";
        } else if (orderStatus == 5) {
            mStrOrderType = "已完成";
        } else if (orderStatus == 6) {
            mStrOrderType = "已取消";
        }
        return mStrOrderType;
    }
}
