/*
 * Loads one tab's pages of store orders into a pull-to-refresh list. orderType, fixed by the
 * constructor, filters the list request. page holds the next page to fetch: pull-down and initData
 * reset it to 1, reaching the last item loads the next page, and 0 marks that no more pages
 * remain. Each response goes to the adapter together with the page number. The footer view shows
 * whether more data exists, no more data exists, or loading failed and can be retried.
 */
package com.pribero.aipingke.activity.store;

import android.annotation.SuppressLint;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.OrderListAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.store.OrderListData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;

/**
 * 我的订单中的下拉刷新上拉加载
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private int page, orderType;
    private PullToRefreshListView mRefreshListView;
    private ListFooterView footerView;
    private StoreHttprequest httpRequest;
    private OrderListAdapter orderAdapter;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_order;
    }

    /**
     * The type is given only here, not through fragment arguments; the ValidFragment lint check is
     * suppressed on the class.
     */
    public OrderFragment(int type) {
        this.orderType = type;
    }

    public void update(int pos, int status) {

    }

    /**
     * Resets to the first page, registers the list listeners again and reloads.
     */
    public void updatereFresh() {
        page = 1;
        refresh();
        httpData();
    }

    @Override
    protected void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);

        footerView = new ListFooterView(getActivity());
        footerView.setFooterListener(new ListFooterView.ListFooterListener() {
            @Override
            public void footerFail() {
                httpData();
            }
        });
        // The footer goes onto the inner ListView. Its retry calls httpData with page unchanged,
        // so the same page is requested again.
        ListView listView = mRefreshListView.getRefreshableView();
        listView.addFooterView(footerView);
        orderAdapter = new OrderListAdapter(getActivity(), orderType);
        mRefreshListView.setAdapter(orderAdapter);

        httpRequest = new StoreHttprequest(getActivity());
        refresh();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        page = 1;
        httpData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews created the adapter.
        if (orderAdapter != null) {
            orderAdapter.removeNotification();
        }
    }

    private void httpData() {
        // page is sent as text, and the reply comes back to this fragment's success or fail.
        httpRequest.orderList(HttpRequestCode.STORE_ORDER_LIST, "" + page, orderType, this);
    }

    private void refresh() {
        mRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                        // Stamps the pull header with the time of this refresh, formatted as
                        // month-day hour:minute.
                        long refreshTime = System.currentTimeMillis();
                        String info = "上次刷新时间： "
                                + AppUtil.long2Date(refreshTime + "", "MM-dd HH:mm");
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(info);

                        page = 1;
                        httpData();
                    }
                });

        // 加载更多
        mRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // page 0 means the last page was already loaded, so scrolling to the end
                        // sends nothing.
                        if (page != 0) {
                            httpData();
                        }
                    }
                });
    }

    @Override
    public void success(int httpResultCode, String result) {
        mRefreshListView.onRefreshComplete();
        if (httpResultCode == HttpRequestCode.STORE_ORDER_LIST) {
            try {
                OrderListData orderData = JSONObject.parseObject(result, OrderListData.class);
                // page still holds the number of the page just received here; it is only
                // incremented afterwards.
                orderAdapter.addData(page, orderData.getOrder_list());
                // Example: curpage 1 of pagetotal 3 moves page to 2 and keeps more data available;
                // curpage 3 of 3 sets page to 0 and closes the footer.
                if (orderData.getPage_list().getCurpage() < orderData.getPage_list().getPagetotal()) {
                    page++;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(getContext(), "解析数据出错");
                footerView.addDataFail();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mRefreshListView.onRefreshComplete();
        // The toast needs a context, which is absent once the fragment is detached.
        if (getActivity() != null) {
            showLongToast(getActivity(), "" + errMessage);
        }
        // Only list failures put the footer into its retry state.
        if (httpResultCode == HttpRequestCode.STORE_ORDER_LIST) {
            footerView.addDataFail();
        }
    }
}
