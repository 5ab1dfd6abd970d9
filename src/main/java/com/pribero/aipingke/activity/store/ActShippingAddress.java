/*
 * Lists the user's saved shipping addresses page by page and returns the tapped one to the caller
 * under "city_entity" with RET_CODE. Every onResume and every pull-to-refresh resets page to 1 and
 * calls httpData, so the list reloads after returning from ActEditAddress. success then fills or
 * extends the adapter and moves page to the next page, or to 0 once the server reports the last
 * page. The add button opens ActEditAddress in add mode, and myOnClickListener builds listeners
 * that open it in edit mode for one address. A footer retry resends the current page.
 */
package com.pribero.aipingke.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.ShippingAddressAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.model.store.StoreAddressList;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.TitleBarView;

/**
 * @Description: 收货地址选择
 */

public class ActShippingAddress extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private PullToRefreshListView mRLvShippingAddress;
    private TitleBarView mTitleBar;// 标题栏
    private TextView mTvAddAddress;// 新增收货地址
    private LinearLayout mLlNoData;
    private TextView mTvMsg;

    private ShippingAddressAdapter shippingAddressAdapter;

    /**
     * Used as setResult's resultCode in place of Activity.RESULT_OK; it differs from
     * ActCoupon.RET_CODE (10002).
     */
    public static int RET_CODE = 10001;


    private StoreHttprequest storeHttprequest;
    /**
     * Holds the next page to request, or 0 after the last page has loaded.
     */
    private int page = 1;// 页码( 第一页从1开始算)

    private ListFooterView footerView;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("选择地址");
        mRLvShippingAddress = (PullToRefreshListView) findViewById(R.id.lv_shipping_address);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mTvAddAddress = (TextView) findViewById(R.id.tv_address);

        footerView = new ListFooterView(mContext);
        ListView listView = mRLvShippingAddress.getRefreshableView();
        // The footer is added to the inner ListView before setAdapter, as ListView required before
        // Android 4.4.
        listView.addFooterView(footerView);
        footerView.setFooterListener(this);

        shippingAddressAdapter = new ShippingAddressAdapter(mContext,
                R.layout.item_shipping_address);
        mRLvShippingAddress.setAdapter(shippingAddressAdapter);

        mTvAddAddress.setOnClickListener(this);

        storeHttprequest = new StoreHttprequest(mContext);

        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume shows addresses added or edited in ActEditAddress.
        page = 1;
        httpData();
    }


    public void httpData() {
        // Requests the page currently held in page; the reply comes back under GET_ADDRESS_LIST.
        storeHttprequest.getAddress(HttpRequestCode.GET_ADDRESS_LIST, page, this);
    }

    private void initEvent() {
        mRLvShippingAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the footer resolves to null through the header and footer wrapper and
                // is skipped by the check below.
                AreaObjEntity areaObjEntity = (AreaObjEntity) parent.getItemAtPosition(position);

                if (areaObjEntity != null) {
                    Intent tIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole address entity is returned as a Serializable under the
                    // "city_entity" key.
                    bundle.putSerializable("city_entity", areaObjEntity);
                    tIntent.putExtras(bundle);
                    setResult(RET_CODE, tIntent);
                    finish();
                }
            }
        });
        mRLvShippingAddress.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                httpData();
            }
        });
        mRLvShippingAddress.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (page != 0) {
                }
            }
        });
    }

    /**
     * Builds a click listener that opens ActEditAddress in edit mode (type 2) for this address's
     * id; the parameter is final so the anonymous listener can capture it.
     */
    public View.OnClickListener myOnClickListener(final AreaObjEntity areaObjEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActEditAddress.startAction(mContext, areaObjEntity.getId(), 2);
            }
        };
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_address:// 添加地址
                // Add mode takes no id, so null is passed.
                ActEditAddress.startAction(mContext, null, 1);
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // The dialog is dismissed for any reply, before the result code is checked.
        dismissLoadingDialog();
        try {
            if (httpResultCode == HttpRequestCode.GET_ADDRESS_LIST) {
                StoreAddressList storeAddressList = JSON.parseObject(result, StoreAddressList.class);
                // Page 1 replaces the rows through addFirst, even when the list is empty, and
                // stops the refresh indicator.
                if (page == 1) {
                    mRLvShippingAddress.onRefreshComplete();
                    if (AppUtil.isEmpty(storeAddressList.getData())) {
                        shippingAddressAdapter.addFirst(storeAddressList.getData());
                        mLlNoData.setVisibility(View.VISIBLE);
                        mTvMsg.setText("您还没有收货人信息，赶快去新建收货人地址吧");
                    } else {
                        mLlNoData.setVisibility(View.GONE);
                        shippingAddressAdapter.addFirst(storeAddressList.getData());
                    }
                } else {
                    // Later pages are appended with addMore.
                    shippingAddressAdapter.addMore(storeAddressList.getData());
                }
                // Worked example: with curpage 1 and pagetotal 3, page becomes 2 and the footer
                // shows that more is available; with curpage 3 of 3, page becomes 0 and the footer
                // shows the end.
                PageEntity pageEntity = storeAddressList.getPages();
                if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                    page++;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
        if (httpResultCode == HttpRequestCode.GET_ADDRESS_LIST) {
            // Only a failed first page shows the empty panel; a failed later page keeps the rows
            // already loaded.
            if (page == 1) {
                mLlNoData.setVisibility(View.VISIBLE);
                mTvMsg.setText("您还没有收货人信息，赶快去新建收货人地址吧");
            }
            // The refresh indicator is stopped for a failed load whatever the page.
            mRLvShippingAddress.onRefreshComplete();
        }
    }

    @Override
    public void footerFail() {
        // Retries using the current value of page.
        httpData();
    }
}
