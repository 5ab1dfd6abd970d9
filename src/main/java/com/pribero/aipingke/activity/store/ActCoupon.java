/*
 * Shows the coupons available for one order in a pull-to-refresh list and returns the tapped
 * coupon to the caller. The order number comes from the "orderId" extra and is sent with every
 * coupon request, together with the page index held in page. Pulling to refresh resets page to 1
 * and reloads. Reaching the last row or retrying from the footer sends the request again. The
 * reply lands in success or fail, which update the list, the empty-state panel and the footer.
 * Picking a row finishes the activity with RET_CODE and the chosen CouponEntity.
 */
package com.pribero.aipingke.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.CouponAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.CouponEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.List;

/**
 * @Description: 选择优惠券
 */

public class ActCoupon extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {
    private TitleBarView mTitleBar;// 标题栏
    private PullToRefreshListView mRLvCoupon;// 优惠券列表
    private LinearLayout mLlNoData;
    private TextView mTvMsg;

    private CouponAdapter couponAdapter;

    /**
     * Sent as the resultCode of setResult when a coupon is picked, in place of Activity.RESULT_OK;
     * being public static and not final, it can be reassigned from outside.
     */
    public static int RET_CODE = 10002;

    private StoreHttprequest storeHttprequest;
    /**
     * Only the pull-to-refresh handler writes it in this class, and always back to 1.
     */
    private int page = 1;// 页码( 第一页从1开始算)
    /**
     * initView replaces this with the "orderId" extra, which is null when the extra is absent.
     */
    private String orderSn = "";// 订单号

    private ListFooterView footerView;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        storeHttprequest = new StoreHttprequest(mContext);
        // Read here so that every later initData call sends the same order number.
        orderSn = getIntent().getStringExtra("orderId");

        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("优惠券选择");
        mRLvCoupon = (PullToRefreshListView) findViewById(R.id.lv_coupon);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        footerView = new ListFooterView(mContext);
        ListView listView = mRLvCoupon.getRefreshableView();
        // The footer goes on the inner ListView and is added before setAdapter, an order ListView
        // required before Android 4.4.
        listView.addFooterView(footerView);
        // The footer reports a failed load back through footerFail, which retries.
        footerView.setFooterListener(this);

        couponAdapter = new CouponAdapter(mContext,
                R.layout.item_coupon_list);
        mRLvCoupon.setAdapter(couponAdapter);

        initEvent();
    }


    private void initEvent() {
        mRLvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition resolves through the header and footer wrapper, so a tap on
                // the footer view yields null rather than a coupon.
                CouponEntity couponEntity = (CouponEntity) parent.getItemAtPosition(position);

                // The null check skips taps that do not land on a coupon row, such as the footer.
                if (couponEntity != null) {
                    Intent tIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CouponEntity", couponEntity);
                    tIntent.putExtras(bundle);
                    // The coupon travels as a Serializable under the "CouponEntity" key, and the
                    // result is set before finish so the caller receives it.
                    setResult(RET_CODE, tIntent);
                    finish();
                }
            }
        });
        mRLvCoupon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData();
            }
        });
        mRLvCoupon.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A page of 0 blocks further loads when the last row becomes visible.
                if (page != 0) {
                    initData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Sends the page, a fixed "0" and the order number; the reply returns through success or
        // fail tagged with ACTIVITY_COUPON_CODE.
        storeHttprequest.activityCoupon(HttpRequestCode.ACTIVITY_COUPON_CODE, page, "0", orderSn, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.ACTIVITY_COUPON_CODE) {
            try {
                // The reply is parsed as a JSON array of CouponEntity; malformed text throws into
                // the catch below, which shows the data_err toast.
                List<CouponEntity> retCouponList = JSONObject.parseArray(result, CouponEntity.class);
                // Stops the refresh indicator before branching, so both the empty and the filled
                // case end the spinner.
                mRLvCoupon.onRefreshComplete();
                // A null or empty list shows the no-data panel and leaves the adapter's current
                // rows untouched.
                if (AppUtil.isEmpty(retCouponList)) {
                    mLlNoData.setVisibility(View.VISIBLE);
                    mTvMsg.setText("您还没有获得任何的优惠券，请多多关注我们即有机会获得优惠券！");
                } else {
                    mLlNoData.setVisibility(View.GONE);
                    // A non-empty list hides the panel and hands all rows to the adapter's
                    // addFirst.
                    couponAdapter.addFirst(retCouponList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == HttpRequestCode.ACTIVITY_COUPON_CODE) {
            mRLvCoupon.onRefreshComplete();
            // On failure the empty panel is hidden and the footer shows the failed state, whose
            // retry comes back through footerFail.
            mLlNoData.setVisibility(View.GONE);
            footerView.addDataFail();
        }
    }

    @Override
    public void footerFail() {
        // Resends the request with the current page and order number.
        initData();
    }
}
