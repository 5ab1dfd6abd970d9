/*
 * Confirmation screen shown after paying for one order, whose id comes in the "orderId" extra.
 * initData requests the paid order's summary, and success stores it in storeOrderPaySucc and fills
 * in the receiver, the address and the paid amount. Until that reply arrives storeOrderPaySucc is
 * null, so Share does nothing and Back Home only clears the stack. Back Home, Check Order and both
 * back paths first pop every activity but one from ScreenManager. The back paths do so only when
 * OrderListActivity is already in the stack, and then reopen it.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.store.StoreOrderPaySucc;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

/**
 * @Description: 支付成功
 */

public class ActPaySucc extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleBar;// 标题栏
    private TextView mTvBackHome;// 返回首页
    private TextView mTvShare;// 分享
    private TextView mTvCheckOrder;// 查看订单

    private TextView mTvUserName;// 用户信息
    private TextView mTvAddress;// 地址
    private TextView mTvSum;// 总金额


    private StoreHttprequest storeHttprequest;
    /**
     * Taken from the "orderId" extra in initView and sent with the pay-success request.
     */
    private String orderID;
    /**
     * Null until the PAY_SUCCESS reply parses; the click handlers check it before reading product
     * data.
     */
    private StoreOrderPaySucc storeOrderPaySucc;


    /**
     * Puts the order id under "orderId", the key initView reads.
     */
    public static void startAction(Context context, String orderId) {
        Intent intent = new Intent(context, ActPaySucc.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_pay_succ;
    }

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        storeHttprequest = new StoreHttprequest(mContext);
        mTitleBar.setTitle("支付成功");
        orderID = getIntent().getStringExtra("orderId");

        mTvBackHome = (TextView) findViewById(R.id.tv_back_home);
        mTvCheckOrder = (TextView) findViewById(R.id.tv_check_order);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvSum = (TextView) findViewById(R.id.tv_sum);
        mTvShare = (TextView) findViewById(R.id.tv_share);


        initEvent();
    }

    private void initEvent() {
        mTvBackHome.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvCheckOrder.setOnClickListener(this);

        // Replaces the title bar's back click listener so that back goes through the order-list
        // logic below.
        mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list is reopened only if one was already in the stack: the stack is
                // cut down to one activity and a new OrderListActivity is started. In every case
                // this screen then finishes.
                boolean ishaveOrderList = ScreenManager.getScreenManager().isHaveActivity(OrderListActivity.class);
                if (ishaveOrderList) {
                    ScreenManager.getScreenManager().popAllActivityExceptOne();
                    startActivity(OrderListActivity.class, null);
                }
                finish();
            }
        });
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // The loading dialog stays up until success or fail closes it.
        storeHttprequest.paySuccess(HttpRequestCode.PAY_SUCCESS, orderID, this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back_home:
                // Clears the stack before opening the product page, so back from that page does
                // not return to the checkout screens.
                ScreenManager.getScreenManager().popAllActivityExceptOne();
                if (storeOrderPaySucc != null) {
                    // Opens the bought product's page using the goods URL and id from the reply;
                    // without a reply, only the stack clearing and finish happen.
                    WebViewActivity.startAction(mContext, "商品详情", storeOrderPaySucc.getGoods_url(), storeOrderPaySucc.getGoods_id(), "", News.MALL, 5);
                }
                finish();
                break;
            case R.id.tv_check_order:
                // Unlike the back paths, this always starts a new OrderListActivity, whether or
                // not one was in the stack.
                ScreenManager.getScreenManager().popAllActivityExceptOne();
                startActivity(OrderListActivity.class, null);
                finish();
                break;
            case R.id.tv_share:
                if (storeOrderPaySucc != null) {
                    // Shares the bought product using its thumbnail and URL, with the goods name
                    // passed in three of the argument positions.
                    shareUtil.showShare(mContext, "all", storeOrderPaySucc.getGoods_name(), storeOrderPaySucc.getGoods_thumb(),
                            storeOrderPaySucc.getGoods_name(), storeOrderPaySucc.getGoods_url(), storeOrderPaySucc.getGoods_name());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, followed by the same stack check as the title
        // bar's back button.
        super.onBackPressed();
        boolean ishaveOrderList = ScreenManager.getScreenManager().isHaveActivity(OrderListActivity.class);
        if (ishaveOrderList) {
            ScreenManager.getScreenManager().popAllActivityExceptOne();
            startActivity(OrderListActivity.class, null);
        }
        finish();
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.PAY_SUCCESS) {
            try {
                // The dialog is dismissed before parsing, so it closes even when the reply is
                // malformed and the catch shows data_err.
                dismissLoadingDialog();
                storeOrderPaySucc = JSON.parseObject(result, StoreOrderPaySucc.class);
                // Name and mobile are joined with no separator between them.
                mTvUserName.setText("收货人: " + storeOrderPaySucc.getAddress_name() + storeOrderPaySucc.getAddress_mobile());
                mTvAddress.setText("收货地址: " + storeOrderPaySucc.getAddress_detail());
                // The paid amount is shown exactly as the server sent it.
                mTvSum.setText(storeOrderPaySucc.getPaid_amount());
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Handles any failed request: closes the dialog and shows the server's message.
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
