/*
 * Runs the order confirmation screen: it loads settlement data for a SKU, shows goods, the address
 * and the total, lets the user pick an address and a coupon, submits the order and follows the
 * payment result. initData sends request 1404, and its reply fills the adapter and showUI, which
 * stores price and freight for the coupon maths. The address and coupon screens return through
 * onActivityResult and set areaObjEntity and couponEntity, which orderPay sends with the SKU id. A
 * submit reply, or a 4001 failure that opens the recharge dialog, sets orderSn. The WeChat
 * notification and the Alipay callback then check the order status with it.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.OrderConfirmGoodsAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.model.store.CouponEntity;
import com.pribero.aipingke.model.store.OrderConfirmEntity;
import com.pribero.aipingke.model.store.PaySuccEntity;
import com.pribero.aipingke.myinterface.MyDailogInterface;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.NoScrollListView;

import java.text.DecimalFormat;

/**
 * 描述:订单确认页面
 */
public class OrderConfirmActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, PayUtil.AliPayListener, MyDailogInterface {

    private StoreHttprequest storeHttprequest;
    private NoScrollListView shopListView;
    private LinearLayout itemAddress;
    private RelativeLayout itemCoupon;
    private OrderConfirmGoodsAdapter orderConfirmGoodsAdapter;
    private TextView txUserAddress, txUserName;
    private AreaObjEntity areaObjEntity;
    /**
     * Request codes for the address and coupon screens; onActivityResult routes results by them.
     */
    private int ADDRESS_REQUEST_CODE = 1000;
    private TextView txPriceAll;// 商品总价
    private CouponEntity couponEntity;
    private TextView txCoupon;
    /**
     * price and freight come from the 1404 fee data and stay 0 until that reply arrives.
     */
    private float price;
    private float freight;
    private TextView txPay;
    private RadioGroup radioPayType;
    private OrderConfirmEntity orderConfirmEntity;
    /**
     * Starts from the orderId extra, which is null when the screen is opened with
     * startActionSukID. A submit reply or a 4001 failure replaces it, and payStatus sends it.
     */
    private String orderSn;
    /**
     * getStringExtra returns null when the extra is missing, so this is null when the screen is
     * opened with startAction.
     */
    private String skuid = "";
    private int COUPON_REQUEST_CODE = 1001;

    public static void startAction(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderSn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void startActionSukID(Context context, String skuid) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sku_id", skuid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_order_confirm;
    }

    @Override
    public void initView() {
        orderSn = getIntent().getStringExtra("orderId");
        skuid = getIntent().getStringExtra("sku_id");
        // Re-registers for the wxPaySuccess notification; wxPaySuccess(Object) below expects an
        // Integer payload of 200.
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        getNotificationCenter().addObserver(baseActivity, "wxPaySuccess", "wxPaySuccess");
        new TitleBarView(baseActivity).setTitle("确认下单");
        storeHttprequest = new StoreHttprequest(mContext);
        shopListView = (NoScrollListView) findViewById(R.id.order_confirm_shoplist);
        itemAddress = (LinearLayout) findViewById(R.id.order_address_item);
        txUserAddress = (TextView) findViewById(R.id.order_user_address);
        txUserName = (TextView) findViewById(R.id.order_user_name);
        txCoupon = (TextView) findViewById(R.id.order_confirm_coupon);
        txPriceAll = (TextView) findViewById(R.id.order_confirm_price_all);
        txPay = (TextView) findViewById(R.id.order_confirm_pay);
        itemCoupon = (RelativeLayout) findViewById(R.id.order_confirm_coupon_item);
        itemAddress.setOnClickListener(this);
        itemCoupon.setOnClickListener(this);
        txPay.setOnClickListener(this);
        orderConfirmGoodsAdapter = new OrderConfirmGoodsAdapter(baseActivity, R.layout.item_store_shopcar);
        shopListView.setAdapter(orderConfirmGoodsAdapter);
    }

    @Override
    public void initData() {
        showLoadingDialog("正在加载...", false);
        // 1404 is the code for the settlement request; success and fail tell it apart from the
        // other calls by this code.
        storeHttprequest.orderClearing(1404, skuid, this);
    }

    /**
     * real_amount is shown as text, while sku_amount and delivery_amount must parse as floats.
     * addr_list is a JSON string parsed into the address that orderPay needs.
     */
    private void showUI() {

        if (orderConfirmEntity != null) {
            if (orderConfirmEntity.getFee() != null) {
                txPriceAll.setText(orderConfirmEntity.getFee().getReal_amount() + "元");
                price = Float.parseFloat(orderConfirmEntity.getFee().getSku_amount());
                freight = Float.parseFloat(orderConfirmEntity.getFee().getDelivery_amount());
            }

        }


        if (!AppUtil.isEmpty(orderConfirmEntity.getAddr_list())) {
            areaObjEntity = JSONObject.parseObject(orderConfirmEntity.getAddr_list(), AreaObjEntity.class);
            if (areaObjEntity != null) {
                txUserName.setText("收货人：" + areaObjEntity.getName() + "  " + areaObjEntity.getMobile());
            }
            txUserAddress.setVisibility(View.VISIBLE);
            txUserAddress.setText("收货地址：" + areaObjEntity.getSite());

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_confirm_pay:
                orderPay();
                break;
            case R.id.order_address_item:
                Intent intent = new Intent(mContext, ActShippingAddress.class);
                startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                break;
            case R.id.order_confirm_coupon_item:
                Intent intent1 = new Intent(mContext, ActCoupon.class);
                intent1.putExtra("orderId", orderSn);
                startActivityForResult(intent1, COUPON_REQUEST_CODE);
                break;
        }
    }


    private void orderPay() {
        // Submitting needs an address with a non-empty id; the coupon goes as JSON, or as an empty
        // string when none was picked.
        if (areaObjEntity != null && !AppUtil.isEmpty(areaObjEntity.getId())) {
            showLoadingDialog("正在支付...", false);
            storeHttprequest.OrderSubmit(HttpRequestCode.ORDER_SUBMIT, areaObjEntity.getId(), skuid, couponEntity == null ? "" : JSON.toJSONString(couponEntity), this);
        } else {
            showShortToast("请选择您的收货地址");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADDRESS_REQUEST_CODE && data != null) {
            if (resultCode == ActShippingAddress.RET_CODE) {
                String address;
                areaObjEntity = (AreaObjEntity) data.getSerializableExtra("city_entity");
                if (areaObjEntity != null) {
                    txUserName.setText("收货人：" + areaObjEntity.getName() + "  " + areaObjEntity.getMobile());
                }
                // With no city, the text is built as province + 市 + district + 区 + address;
                // otherwise it is province + 省 + city + 市 + district + address.
                if (AppUtil.isEmpty(areaObjEntity.getCity())) {
                    address = areaObjEntity.getProvince() + "市" + areaObjEntity.getDistrict() + "区" + areaObjEntity.getAddress();
                } else {
                    address = areaObjEntity.getProvince() + "省" + areaObjEntity.getCity() + "市" + areaObjEntity.getDistrict() + areaObjEntity.getAddress();
                }
                txUserAddress.setVisibility(View.VISIBLE);
                txUserAddress.setText("收货地址：" + address);
            }
        } else if (requestCode == COUPON_REQUEST_CODE && resultCode == ActCoupon.RET_CODE) {
            couponEntity = (CouponEntity) data.getSerializableExtra("CouponEntity");
            txCoupon.setText(couponEntity.getTypeText());

            // The coupon maths uses price and freight from the 1404 reply. Type 1 subtracts a
            // fixed amount; type 2 multiplies by cut_money/10, e.g. 8 gives 0.8 of the price.
            if (couponEntity.getType() == 1) {
                txPriceAll.setText(price - couponEntity.getCut_money() + freight + "元");
            } else if (couponEntity.getType() == 2) {
                // The format rounds to two decimals: price 100, cut_money 8 and freight 5 give
                // 85.00. Other coupon types leave the total unchanged, and this total is only
                // shown, never sent.
                DecimalFormat df = new DecimalFormat("#.00");
                String priceStr = df.format(price * (couponEntity.getCut_money() * 0.1) + freight);
                txPriceAll.setText(priceStr + "元");

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        try {
            // Parse errors from any branch are caught and shown as the data_err toast.
            if (httpResultCode == 1404) {
                orderConfirmEntity = JSON.parseObject(result, OrderConfirmEntity.class);
                // Goods go into the adapter before showUI reads the fee and the address.
                orderConfirmGoodsAdapter.addFirst(orderConfirmEntity.getGoods_list());
                showUI();
            } else if (httpResultCode == HttpRequestCode.ORDER_SUBMIT) {
                PaySuccEntity paySuccEntity = JSONObject.parseObject(result, PaySuccEntity.class);
                orderSn = paySuccEntity.getOrder_sn();
                ActPaySucc.startAction(mContext, paySuccEntity.getOrder_id());
                finish();
            } else if (HttpRequestCode.PAY_ORDER_STATUS == httpResultCode) {
                Log.e("pay_state", result);
                PaySuccEntity paySuccEntity = JSONObject.parseObject(result, PaySuccEntity.class);
                ActPaySucc.startAction(mContext, paySuccEntity.getOrder_id());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.data_err);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // Without settlement data there is nothing to confirm, so the screen closes.
        if (httpResultCode == 1404) {
            showShortToast(errMessage);
            finish();
        } else if (httpResultCode == HttpRequestCode.ORDER_SUBMIT) {
            // For 4001, errMessage holds the order's payment JSON, which opens the balance
            // recharge dialog. Any other submit error goes straight to the order list without a
            // toast.
            if ("4001".equals(errcode)) {
                PayOrderEntity payEntity = JSONObject.parseObject(errMessage, PayOrderEntity.class);
                orderSn = payEntity.getOrder_sn();
                new BalanceRechargeDialog(baseActivity, payEntity, this).setDailogInterface(this);
            } else {
                dialogCancle();
            }
        } else if (HttpRequestCode.PAY_ORDER_STATUS == httpResultCode) {
            showShortToast(errMessage);
            dialogCancle();
        }
    }

    public void wxPaySuccess(Object object) {
        // Casts the payload to Integer; only 200 starts the status check.
        if ((Integer) object == 200) {
            payStatus();
            Log.d("", "======paysuccess==");
        }
    }

    @Override
    public void aliPaySucess() {
        payStatus();
    }

    @Override
    public void aliPayFail() {
        dialogCancle();
    }

    /**
     * Needs orderSn from the submit reply or the 4001 data, or the status query carries a stale or
     * null order.
     */
    private void payStatus() {
        showLoadingDialog("正在支付", false);
        storeHttprequest.payOrderStatus(HttpRequestCode.PAY_ORDER_STATUS, orderSn, this);
    }

    /**
     * Opens the order list and closes this screen; the recharge dialog's cancel, an Alipay
     * failure, a failed submit and a failed status check all end here.
     */
    @Override
    public void dialogCancle() {
        startActivity(OrderListActivity.class, null);
        finish();
    }

    @Override
    public void dialogConfirm() {

    }

    @Override
    public void payType(int type) {

    }
}
