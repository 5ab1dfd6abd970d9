/*
 * Shows one store order's details and lets the user act on it according to its status. initView
 * reads the order id and delivery id from the launching intent, and initData requests the details.
 * Every network answer comes back through success or fail, keyed by a request code. The numeric
 * status taken from the detail or action responses is kept in a field: setBtn relabels and shows
 * the bottom buttons for it, and onClick reads the same field to decide what each button does.
 * Cancel, receipt, exchange and payment results update the status in place and broadcast
 * updataOrderStatus. Both aliPaySucess and wxPaySuccess lead to a payment-status query.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.GoodsAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.store.GoodsGroupEntity;
import com.pribero.aipingke.model.store.OrderDetailEntity;
import com.pribero.aipingke.model.store.OrderToast;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.webview.WebViewActivity;

public class OrderDetailActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, PayUtil.AliPayListener {
    private StoreHttprequest httprequest;
    /**
     * orderSn is filled from the detail response and is what payment-status queries send; orderID
     * is what the order actions send.
     */
    private String orderID, orderSn;
    /**
     * refoundLine holds the show_refund value from the detail response; setBtn reads it only for
     * status 4.
     */
    private int orderType, position, refoundLine;
    private LoadFailView loadFailView;
    /**
     * The URLs come from the detail or action responses, and deliveryId comes from the intent. An
     * empty addressUrl or buyAgainUrl makes the matching button show a toast instead of opening a
     * page.
     */
    private String addressUrl, refoundUrl, deliveryId, buyAgainUrl;

    /**
     * status drives both setBtn and onClick, so the two must agree on its values. 1, 3, 4, 5 and 6
     * are handled; any other value leaves the buttons as they were.
     */
    private int status, payStatus;

    private TextView txOrderNo, txAddress, txOrderCreate, txUserAddress, txUserName, txUserPhone;

    private TextView txPriceFreight, txCoupon, txPrice;
    private NoScrollListView mListView;
    private GoodsAdapter goodsAdapter;

    private TextView btn0, btn1, btn2, btn3;
    private View xian0, xian1, xian2;

    /**
     * The extra keys written here must match the ones initView reads. Of these, the detail request
     * uses only id and delivery_id.
     */
    public static void startAction(Context context, String id, String delevery_id, int orderType, int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", id);
        intent.putExtra("orderType", orderType);
        intent.putExtra("position", position);
        intent.putExtra("delivery_id", delevery_id);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_order_detail;
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("订单详情");
        // Removing before adding keeps the screen from registering twice. The third argument
        // matches the name of the public wxPaySuccess(Object) method below.
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPaySuccess");
        Intent intent = getIntent();
        orderID = intent.getStringExtra("orderId");
        // A missing orderType defaults to -1 and a missing position to 0.
        orderType = intent.getIntExtra("orderType", -1);
        position = intent.getIntExtra("position", 0);
        deliveryId = intent.getStringExtra("delivery_id");

        httprequest = new StoreHttprequest(baseActivity);

        txOrderNo = (TextView) findViewById(R.id.order_detail_order_no);
        txAddress = (TextView) findViewById(R.id.order_detail_nowaddress);
        txOrderCreate = (TextView) findViewById(R.id.order_detail_order_createtime);

        txUserAddress = (TextView) findViewById(R.id.order_detail_user_address);
        txUserName = (TextView) findViewById(R.id.order_detail_user_name);
        txUserPhone = (TextView) findViewById(R.id.order_detail_user_phone);

        txPriceFreight = (TextView) findViewById(R.id.order_confirm_price_freight);
        txCoupon = (TextView) findViewById(R.id.order_confirm_coupon);
        txPrice = (TextView) findViewById(R.id.order_confirm_price);
        btn0 = (TextView) findViewById(R.id.order_btn0);
        btn1 = (TextView) findViewById(R.id.order_btn1);
        btn2 = (TextView) findViewById(R.id.order_btn2);
        btn3 = (TextView) findViewById(R.id.order_btn3);

        xian0 = findViewById(R.id.order_xian0);
        xian1 = findViewById(R.id.order_xian1);
        xian2 = findViewById(R.id.order_xian2);

        mListView = (NoScrollListView) findViewById(R.id.order_detail_goods_list);
        goodsAdapter = new GoodsAdapter(baseActivity, R.layout.item_store_shop);
        mListView.setAdapter(goodsAdapter);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        txAddress.setOnClickListener(this);

        // The load-fail view's retry repeats initData with the same order and delivery ids.
        loadFailView = new LoadFailView(baseActivity);
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // loadStart is ended by loadCancle once a detail response arrives, or by loadFail on a
        // request or parse error, both in the callbacks below.
        loadFailView.loadStart();
        httprequest.orderDetail(HttpRequestCode.STORE_ORDER_DETAIL, orderID, deliveryId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a late WeChat result from reaching a destroyed screen.
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Dismissed first for every request code, since the action methods show the loading dialog
        // before sending.
        dismissLoadingDialog();
        try {
            OrderToast orderToast;
            switch (httpResultCode) {
                case HttpRequestCode.STORE_ORDER_DETAIL://订单详情
                    loadFailView.loadCancle();
                    OrderDetailEntity orderEntity = JSONObject.parseObject(result, OrderDetailEntity.class);
                    if (orderEntity != null) {
                        orderSn = orderEntity.getSn();
                        // Prefixing an empty string turns each value into a String, so the
                        // CharSequence setText overload is used and a null field shows as the text
                        // null.
                        txOrderNo.setText("订单号：" + orderEntity.getSn());
                        txOrderCreate.setText("" + orderEntity.getSystem_time());

                        // When the response has no logistics text, the label keeps whatever it
                        // already shows.
                        if (!AppUtil.isEmpty(orderEntity.getApp_logistics()))
                            txAddress.setText("" + orderEntity.getApp_logistics());

                        txUserAddress.setText("" + orderEntity.getAddress_detail());
                        txUserName.setText("" + orderEntity.getAddress_name());
                        txUserPhone.setText("" + orderEntity.getAddress_mobile());

                        txPriceFreight.setText("" + orderEntity.getDelivery_amount());
                        GoodsGroupEntity goodsGroupEntity = orderEntity.getGoods_group();

                        if (goodsGroupEntity != null) {
                            goodsAdapter.addFirst(goodsGroupEntity.getList());
                            txPrice.setText("" + goodsGroupEntity.getTotal_price());

                            // The goods group's type becomes the order status. setBtn is only
                            // reached when the group exists, so an order without one keeps the
                            // layout's buttons.
                            status = goodsGroupEntity.getType();
                            addressUrl = goodsGroupEntity.getLogistics_url();
                            buyAgainUrl = goodsGroupEntity.getBuy_again_phone_url();
                            refoundLine = goodsGroupEntity.getShow_refund();
                            setBtn(status);
                        }
                    }
                    break;
                case HttpRequestCode.STORE_ORDER_CANCEL://取消订单
                case HttpRequestCode.STORE_ORDER_CHANGE://换货
                case HttpRequestCode.STORE_ORDER_RECEIVE://确认收货
                    // All three actions answer with the same shape: a message to toast and the
                    // order's new type, which replaces status and relabels the buttons. A null
                    // parse result throws inside the try and is reported as a parse error.
                    orderToast = JSONObject.parseObject(result, OrderToast.class);
                    baseActivity.showShortToast(orderToast.getStr());
                    status = orderToast.getType();
                    setBtn(status);
                    // Only a type of 3 has its refund-progress URL stored.
                    if (orderToast.getType() == 3) {
                        refoundUrl = orderToast.getRefund_progress_url();
                    }
                    // The raw response is broadcast so that other observers of updataOrderStatus
                    // can update the same order.
                    getNotificationCenter().sendNotification("updataOrderStatus", result);
                    break;
                case HttpRequestCode.STORE_ORDER_REFOUND:
                    // The refund request's answer text is shown unchanged in a dialog whose single
                    // button only closes it.
                    BaseDialog.getDialog(baseActivity, "申请退款", "" + result, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                // 1309 is the code onClick passes to orderPay. A successful pay request and a
                // successful payment-status query are handled alike: status becomes 3, an
                // OrderToast carrying only type 3 is broadcast, and ActPaySucc opens for this
                // order.
                case 1309:
                case HttpRequestCode.PAY_ORDER_STATUS://支付状态查询
                    status = 3;
                    setBtn(status);
                    orderToast = new OrderToast();
                    orderToast.setType(3);
                    getNotificationCenter().sendNotification("updataOrderStatus", JSONObject.toJSONString(orderToast));
                    ActPaySucc.startAction(baseActivity, orderID);
                    break;
            }
        } catch (Exception e) {
            // Only a failed detail parse switches the page to the load-fail view; errors on other
            // requests leave the page as it is and only show a toast.
            if (httpResultCode == HttpRequestCode.STORE_ORDER_DETAIL) {
                loadFailView.loadFail();
            }
            showShortToast("解析数据出错");
        }
    }


    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.STORE_ORDER_DETAIL) {
            loadFailView.loadFail();
            showShortToast(errMessage);
        } else if (httpResultCode == 1309) {
            if ("4001".equals(errcode)) {
                PayOrderEntity mPayOrder = JSONObject.parseObject(errMessage, PayOrderEntity.class);
                new BalanceRechargeDialog(baseActivity, mPayOrder, this);
            }
        } else {
            showShortToast(errMessage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_btn0:
                // btn0 is the main action: pay for status 1, refund for 3, confirm receipt for 4,
                // and open the buy-again page for 5 or 6.
                if (status == 1) {
                    showLoadingDialog();
                    httprequest.orderPay(1309, orderID, this);
                } else if (status == 3) {
                    refound(orderID);
                } else if (status == 4) {
                    orderConfirm(orderID);
                } else if (status == 5 || status == 6) {
                    if (!AppUtil.isEmpty(buyAgainUrl)) {
                        WebViewActivity.startAction(baseActivity, "商品详情", buyAgainUrl, "", "", "", 5);
                    } else {
                        baseActivity.showShortToast("该商品已下架");
                    }
                }
                break;
            case R.id.order_btn1:
                // btn1 acts only for statuses 1 and 4, where it cancels the order or opens
                // logistics.
                if (status == 1) {
                    orderCancel(orderID);
                } else if (status == 4) {
                    if (!AppUtil.isEmpty(addressUrl)) {
                        WebViewActivity.startAction(baseActivity, "物流详情", addressUrl, "", "", "", 0);
                    } else {
                        showShortToast("暂未获取到物流信息");
                    }
                }
                break;
            case R.id.order_btn2:
                // btn2 is the refund button that setBtn can show for status 4; btn3 asks for an
                // exchange.
                refound(orderID);
                break;
            case R.id.order_btn3:
                change(orderID);
                break;
            // Tapping the logistics label works like the status-4 logistics button, whatever the
            // status.
            case R.id.order_detail_nowaddress:
                if (!AppUtil.isEmpty(addressUrl)) {
                    WebViewActivity.startAction(baseActivity, "物流详情", addressUrl, "", "", "", 0);
                } else {
                    showShortToast("暂未获取到物流信息");
                }
                break;
        }
    }

    /**
     * Only btn1 to btn3 and the xian dividers change visibility; btn0 keeps the layout's
     * visibility and only its text changes. Example: status 4 with refoundLine 0 shows btn0 and
     * btn1 and hides the refund button.
     */
    private void setBtn(int status) {
        if (status == 1) {
            btn0.setText("立即付款");
            btn1.setText("取消订单");
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            xian0.setVisibility(View.VISIBLE);
            xian1.setVisibility(View.GONE);
            xian2.setVisibility(View.GONE);
        } else if (status == 3) {
            btn0.setText("申请退款");
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            xian0.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            xian2.setVisibility(View.GONE);
        } else if (status == 4) {
            btn0.setText("确认收货");
            btn1.setText("查看物流");
            btn2.setText("申请退款");
            // btn2 is only shown when refoundLine says the server allows a refund.
            if (refoundLine > 0) {
                btn2.setVisibility(View.VISIBLE);
            } else {
                btn2.setVisibility(View.GONE);
            }
            btn1.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.GONE);
            xian0.setVisibility(View.VISIBLE);
            xian1.setVisibility(View.VISIBLE);
            xian2.setVisibility(View.GONE);
        } else if (status == 5) {
            btn0.setText("再次购买");
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            xian0.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            xian2.setVisibility(View.GONE);
        } else if (status == 6) {
            btn0.setText("再次购买");
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            xian0.setVisibility(View.GONE);
            xian1.setVisibility(View.GONE);
            xian2.setVisibility(View.GONE);
        }
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void orderCancel(final String orderId) {
        // The request is sent only from the confirm button, and the other button just closes the
        // dialog. OrderDetailActivity.this is needed because, inside the listener, this is the
        // listener.
        BaseDialog.getDialog(baseActivity, "取消订单", "确定取消订单？",
                "再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoadingDialog();
                        httprequest.orderCancel(HttpRequestCode.STORE_ORDER_CANCEL, orderId, OrderDetailActivity.this);
                    }
                }).show();
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    private void orderConfirm(final String orderId) {
        BaseDialog.getDialog(baseActivity, "确认收货", "请确认你已经收到商品，并且同意支付给商家相应的款项", "我还没收到",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "我已收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoadingDialog();
                        // Unlike cancel and exchange, the receipt request also sends the delivery
                        // id.
                        httprequest.receiveGoods(HttpRequestCode.STORE_ORDER_RECEIVE, orderId, deliveryId, OrderDetailActivity.this);
                    }
                }).show();
    }

    /**
     * 申请退款
     *
     * @param orderId
     */
    private void refound(final String orderId) {
        // Unlike cancel, receipt and exchange, the refund request goes out without a confirm
        // dialog. Its reply is shown by the STORE_ORDER_REFOUND branch of success.
        showLoadingDialog();
        httprequest.refoundApply(HttpRequestCode.STORE_ORDER_REFOUND, this);
    }

    /**
     * 申请换货
     *
     * @param orderId
     */
    private void change(final String orderId) {
        BaseDialog.getDialog(baseActivity, "换货申请", "您正在申请换货，如果确定进行换货，请确认商品完好并跟客服沟通换货地址，谢谢。",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        // The reply arrives in success under STORE_ORDER_CHANGE, together with
                        // cancel and receipt.
                        httprequest.changeGoods(HttpRequestCode.STORE_ORDER_CHANGE, orderId, OrderDetailActivity.this);
                    }
                }).show();
    }


    @Override
    public void aliPaySucess() {
        // Alipay's success is confirmed with the server by querying the payment status for the
        // order's serial number.
        payStatus(orderSn);
    }

    @Override
    public void payType(int payType) {

    }

    @Override
    public void aliPayFail() {

    }

    /**
     * Reached through the notification center. The payload is cast to int, and 200 starts the same
     * status query as Alipay; any other code shows a failure toast.
     */
    public void wxPaySuccess(Object object) {
        int code = (int) object;
        if (code == 200) {
            payStatus(orderSn);
        } else {
            baseActivity.showShortToast("微信支付失败");
        }
    }

    private void payStatus(final String order_sn) {
        showLoadingDialog();
        // The answer lands in success under PAY_ORDER_STATUS, which sets status 3 and opens the
        // pay-success screen.
        httprequest.payOrderStatus(HttpRequestCode.PAY_ORDER_STATUS, order_sn, this);
    }
}
