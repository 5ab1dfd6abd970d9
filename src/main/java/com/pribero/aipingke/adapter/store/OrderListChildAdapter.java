/*
 * Shows the goods groups of one order, each with its price, goods list and buttons chosen by the
 * group's type, and carries out those buttons' actions. A click stores the row's position and
 * order id in shared fields. Requests go through StoreHttprequest with this adapter as the
 * callback, and success or fail then updates the item at the stored position and redraws. Payment
 * has a second path: a 4001 failure opens BalanceRechargeDialog, whose Alipay callbacks or a
 * wxPaySuccess notification lead to a status query by order sn. Observers added to the activity's
 * notification center are removed by removeNotification.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.store.ActPaySucc;
import com.pribero.aipingke.activity.store.OrderDetailActivity;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.store.GoodsGroupEntity;
import com.pribero.aipingke.model.store.OrderToast;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.webview.WebViewActivity;

public class OrderListChildAdapter extends SimpleDataAdapter<GoodsGroupEntity> implements HttpUtils.HttpCallBackListener, PayUtil.AliPayListener {
    /**
     * Issues all order requests and is built from the same context as baseActivity.
     */
    private StoreHttprequest httprequest;

    public OrderListChildAdapter(Context context) {
        super(context);
        httprequest = new StoreHttprequest(context);
        // The context must be a BaseActivity or this cast throws; dialogs, toasts and the
        // notification center all go through it.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsGroupEntity goodsGroupEntity = data.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_list_goods, null);
            holder.mListView = convertView.findViewById(R.id.order_child_goods);
            holder.goodsAdapter = new GoodsAdapter(context, R.layout.item_store_shop);
            holder.mListView.setAdapter(holder.goodsAdapter);
            holder.itemLayout = convertView.findViewById(R.id.order_list_item);
            holder.btn0 = convertView.findViewById(R.id.order_btn0);
            holder.btn1 = convertView.findViewById(R.id.order_btn1);
            holder.btn2 = convertView.findViewById(R.id.order_btn2);
            holder.btn3 = convertView.findViewById(R.id.order_btn3);
            holder.childItem = convertView.findViewById(R.id.order_child_item);
            holder.txOrderPrice = convertView.findViewById(R.id.order_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.goodsAdapter.addFirst(goodsGroupEntity.getList());
        holder.txOrderPrice.setText("￥" + goodsGroupEntity.getTotal_price());

        // A show_refund value above zero is what makes the refund button appear for type 4.
        int refoundLine = goodsGroupEntity.getShow_refund();
        final int status = goodsGroupEntity.getType();


        // btn0 is shown for types 1, 3, 4, 5 and 6; for other type values all buttons are hidden
        // so a recycled row keeps no stale buttons.
        holder.btn0.setVisibility(View.VISIBLE);
        // Type 1 offers pay and cancel, type 3 a refund request, type 4 confirm receipt, logistics
        // and an optional refund, and types 5 and 6 buy again.
        if (status == 1) {
            holder.btn0.setText("立即付款");
            holder.btn1.setText("取消订单");
            holder.btn1.setVisibility(View.VISIBLE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.btn0.setText("申请退款");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 4) {
            holder.btn0.setText("确认收货");
            holder.btn1.setText("查看物流");
            holder.btn2.setText("申请退款");
            if (refoundLine > 0) {
                holder.btn2.setVisibility(View.VISIBLE);
            } else {
                holder.btn2.setVisibility(View.GONE);
            }
            holder.btn1.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 5) {
            holder.btn0.setText("再次购买");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 6) {
            holder.btn0.setText("再次购买");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else {
            holder.btn0.setVisibility(View.GONE);
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so they capture this row's entity, position and
        // type rather than those of the row the view last showed.
        holder.childItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is qualified because the position parameter shadows it; the stored
                // value is the row that statusUpdate and the HTTP callbacks later change.
                OrderListChildAdapter.this.position = position;
                orderId = goodsGroupEntity.getOrder_id();
                // Registers this adapter before the detail screen opens so that an
                // "updataOrderStatus" notification, with statusUpdate named as its handler, can
                // update this row afterwards.
                addNotificationStatusUpdate();
                OrderDetailActivity.startAction(context, goodsGroupEntity.getOrder_id(), goodsGroupEntity.getDelivery_id(), 1, position);
            }
        });

        holder.btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListChildAdapter.this.position = position;
                orderId = goodsGroupEntity.getOrder_id();
                if (status == 1) {
                    // orderSn is set only here, for type 1, and it is the value payStatus later
                    // queries with.
                    orderSn = goodsGroupEntity.getOrder_sn();
                    payOrder(goodsGroupEntity.getOrder_id());
                } else if (status == 3) {
                    refound();
                } else if (status == 4) {
                    orderConfirm(goodsGroupEntity.getOrder_id(), goodsGroupEntity.getDelivery_id());

                } else if (status == 5 || status == 6) {
                    // With no buy-again URL a delisted-product toast is shown instead of the web
                    // page.
                    if (!AppUtil.isEmpty(goodsGroupEntity.getBuy_again_phone_url())) {
                        WebViewActivity.startAction(baseActivity, "商品详情", goodsGroupEntity.getBuy_again_phone_url(), "", "", "", 5);
                    } else {
                        baseActivity.showShortToast("该商品已下架");
                    }
                }
            }
        });
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListChildAdapter.this.position = position;
                orderId = goodsGroupEntity.getOrder_id();
                if (status == 1) {
                    orderCancel(goodsGroupEntity.getOrder_id());
                } else if (status == 4) {
                    // Logistics opens only when the group has a URL; otherwise a no-logistics
                    // toast is shown.
                    if (AppUtil.isEmpty(goodsGroupEntity.getLogistics_url())) {
                        baseActivity.showShortToast("暂无物流信息");
                    } else {
                        WebViewActivity.startAction(context, "查看物流", goodsGroupEntity.getLogistics_url(), "", "", "", 0);
                    }
                }
            }
        });
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListChildAdapter.this.position = position;
                orderId = goodsGroupEntity.getOrder_id();
                // btn2 is visible only for type 4 groups with show_refund above zero, and it
                // always sends a refund request.
                refound();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private NoScrollListView mListView;
        private GoodsAdapter goodsAdapter;
        private LinearLayout itemLayout;
        private TextView btn0;
        private TextView btn1;
        private TextView btn2;
        private TextView btn3;
        private TextView txOrderPrice;
        private TextView childItem;
    }


    /**
     * The order id of the last clicked row; the pay success screen is opened with it.
     */
    private String orderId;
    /**
     * Index of the last clicked row. Callbacks apply their result to getItem(position), so the
     * list must still hold that row at this index when a response or notification arrives.
     */
    private int position;
    private BaseActivity baseActivity;

    // 通知， 更新订单状态
    private void addNotificationStatusUpdate() {
        // Clears any earlier registration of this adapter for the key before adding it again with
        // statusUpdate as the handler name.
        baseActivity.getNotificationCenter().removeObserver(this, "updataOrderStatus");
        baseActivity.getNotificationCenter().addObserver(this, "updataOrderStatus", "statusUpdate");
    }

    public void statusUpdate(Object object) {
        Log.d("", "====update=======");
        // A null payload is ignored. Otherwise its string form is parsed as an OrderToast whose
        // type replaces the clicked row's type, and the redraw then picks the matching buttons.
        if (object != null) {
            OrderToast orderToast = JSONObject.parseObject(object.toString(), OrderToast.class);
            getItem(position).setType(orderToast.getType());
            notifyDataSetChanged();
        }
    }

    /**
     * Detaches both observers this adapter can register; the list owner reaches it through
     * OrderListAdapter.removeNotification.
     */
    public void removeNotification(){
        baseActivity.getNotificationCenter().removeObserver(this, "updataOrderStatus");
        baseActivity.getNotificationCenter().removeObserver(this, "wxPaySuccess");
    }

    // 支付订单
    private void payOrder(String orderId) {
        // The wxPaySuccess observer is registered before the pay request so a WeChat result can
        // reach wxPaySuccess; 1309 is the request code that success and fail match on.
        baseActivity.getNotificationCenter().removeObserver(this, "wxPaySuccess");
        baseActivity.getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPaySuccess");
        baseActivity.showLoadingDialog();
        httprequest.orderPay(1309, orderId, this);
    }

    // 取消订单
    private void orderCancel(final String orderId) {
        // Only the confirm button sends the cancel request; the other button just closes the
        // dialog.
        BaseDialog.getDialog(baseActivity, "取消订单", "确定取消订单？", "再想想",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        httprequest.orderCancel(HttpRequestCode.STORE_ORDER_CANCEL, orderId, OrderListChildAdapter.this);
                    }
                }).show();

    }

    // 确认收货
    private void orderConfirm(final String orderId, final String deliveryId) {
        BaseDialog.getDialog(baseActivity, "确认收货", "请确认你已经收到商品，并且同意支付给商家相应的款项", "我还没收到",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "我已收到",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        // Receipt confirmation sends both the order id and the delivery id of the
                        // group.
                        httprequest.receiveGoods(HttpRequestCode.STORE_ORDER_RECEIVE, orderId, deliveryId, OrderListChildAdapter.this);
                    }
                }).show();
    }

    // 申请退款
    private void refound() {
        baseActivity.showLoadingDialog();
        // The reply text from this request is shown as-is in a dialog by success.
        httprequest.refoundApply(HttpRequestCode.STORE_ORDER_REFOUND, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Every response first closes the loading dialog shown before the request; codes not
        // listed below do nothing more.
        baseActivity.dismissLoadingDialog();
        switch (httpResultCode) {
            // 支付成功跳转到支付成功页面
            case 1309:
            case HttpRequestCode.PAY_ORDER_STATUS:
                // Type 3 makes the next bind show the refund button in place of pay and cancel.
                getItem(position).setType(3);
                notifyDataSetChanged();
                ActPaySucc.startAction(context, orderId);
                break;
            // 刷新订单状态
            case HttpRequestCode.STORE_ORDER_CANCEL:
            case HttpRequestCode.STORE_ORDER_RECEIVE:
                // The server reply carries both the message to toast and the group's new type.
                OrderToast orderToast = JSONObject.parseObject(result, OrderToast.class);
                baseActivity.showShortToast(orderToast.getStr());
                getItem(position).setType(orderToast.getType());
                notifyDataSetChanged();
                break;
            case HttpRequestCode.STORE_ORDER_REFOUND:
                BaseDialog.getDialog(baseActivity, "申请退款", result + "", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        baseActivity.dismissLoadingDialog();
        // For the pay request only errcode 4001 gets a response: its message is parsed as a
        // PayOrderEntity and opens a recharge dialog with this adapter as listener. Other pay
        // errors only close the loading dialog.
        if (httpResultCode == 1309) {
            if ("4001".equals(errcode)) {
                PayOrderEntity payEntity = JSONObject.parseObject(errMessage, PayOrderEntity.class);
                new BalanceRechargeDialog(baseActivity, payEntity, this);
            }
        } else {
            baseActivity.showShortToast(errMessage);
        }
    }

    @Override
    public void payType(int type) {

    }

    private String orderSn;

    @Override
    public void aliPaySucess() {
        // The WeChat observer is no longer needed once Alipay has reported.
        baseActivity.getNotificationCenter().removeObserver(this, "wxPaySuccess");
        baseActivity.showLoadingDialog();
        payStatus(orderSn);
    }

    @Override
    public void aliPayFail() {
        baseActivity.getNotificationCenter().removeObserver(this, "wxPaySuccess");
    }

    public void wxPaySuccess(Object object) {
        baseActivity.getNotificationCenter().removeObserver(this, "wxPaySuccess");
        // The payload must be a non-null Integer. A value of 200 counts as success and triggers
        // the status query, and any other value shows a failure toast.
        if ((Integer) object == 200) {
            baseActivity.showLoadingDialog();
            payStatus(orderSn);
            Log.d("", "======paysuccess==");
        } else {
            Log.d("", "====pay fail=");
            baseActivity.showShortToast("微信支付失败");
        }
    }

    private void payStatus(String orderSn) {
        baseActivity.showLoadingDialog();
        // The reply comes back under PAY_ORDER_STATUS, which success treats like a successful pay
        // request.
        httprequest.payOrderStatus(HttpRequestCode.PAY_ORDER_STATUS, orderSn, this);
    }
}
