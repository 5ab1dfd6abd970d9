/*
 * Lists the consultation questions for one goods id, fetched page by page into a pull-to-refresh
 * list. A footer at the bottom shows whether more data exists, the end has been reached, or
 * loading failed and can be retried. page is shared state: 1 means load the first page, a larger
 * value is the next page to fetch, and 0 means the last page has arrived. A pull-down resets page
 * to 1, reaching the last item fetches the next page, and success advances page from the paging
 * info in the response.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.ConsultAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.ConsultData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.TitleBarView;

/**
 * Description: 商品咨询列表
 */
public class ShopConsultActivity extends BaseActivity implements HttpUtils.HttpCallBackListener,
        ListFooterView.ListFooterListener {

    private PullToRefreshListView mRefreshListView;
    private ListFooterView footerView;
    private ConsultAdapter consultAdapter;
    /**
     * 0 is the end marker: the last-item listener stops requesting once it holds 0.
     */
    private int page;
    private StoreHttprequest httpRequest;
    private LinearLayout mLlNoData;
    private TextView mTvMsg;
    /**
     * Read from the goodsId extra set by startAction. It is sent with every list request and
     * handed to the submit screen.
     */
    private String goodsId = "";

    public static void startAction(Context context, String gooodsId) {
        Intent intent = new Intent(context, ShopConsultActivity.class);
        intent.putExtra("goodsId", gooodsId);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.view_pull_list_title;
    }

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("goodsId");
        TitleBarView titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("商品咨询");
        titleBarView.setRight("我要咨询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopConsultSubmitActivity.startAction(baseActivity, goodsId);
            }
        });
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list);
        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        ListView listView = mRefreshListView.getRefreshableView();
        listView.addFooterView(footerView);
        consultAdapter = new ConsultAdapter(baseActivity, R.layout.item_shop_consult);
        mRefreshListView.setAdapter(consultAdapter);
        httpRequest = new StoreHttprequest(baseActivity);
        refresh();
    }

    @Override
    public void initData() {
        // Loading starts from the first page.
        page = 1;
        httpData();
    }

    private void httpData() {
        // page is sent as a string and changes only after a successful response, so a retry
        // requests the same page again.
        httpRequest.consultList(HttpRequestCode.STORE_GOODS_CONSULT, goodsId, page + "", this);
    }

    /**
     * 刷新
     */
    private void refresh() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first page is requested again, the pull header is updated with the
                // refresh time in MM-dd HH:mm form.
                long time = System.currentTimeMillis();
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                page = 1;
                httpData();
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips loading once page is 0, that is, after the last page has arrived.
                if (page != 0) {
                    httpData();
                }
            }
        });
    }

    @Override
    public void success(int httpResultCode, String result) {
        mRefreshListView.onRefreshComplete();
        try {
            if (httpResultCode == HttpRequestCode.STORE_GOODS_CONSULT) {
                ConsultData consultData = JSONObject.parseObject(result, ConsultData.class);
                // The first page goes through addFirst and later pages through addMore. An empty
                // first page also shows the no-data message.
                if (page == 1) {
                    if (AppUtil.isEmpty(consultData.getData())) {
                        mLlNoData.setVisibility(View.VISIBLE);
                        mTvMsg.setText("此商品为新款暂时无人咨询来抢沙发吧");
                    }
                    consultAdapter.addFirst(consultData.getData());
                } else {
                    consultAdapter.addMore(consultData.getData());
                }
                // Example: curpage 1 of pagetotal 3 sets page to 2 and keeps the footer in its
                // has-more state. curpage 3 of 3 sets page to 0 and marks no more data.
                if (consultData.getPages().getCurpage() < consultData.getPages().getPagetotal()) {
                    page++;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
            }

        } catch (Exception e) {
            // A parse failure or a missing pages object ends up here. It marks the footer as
            // failed, so its retry goes through footerFail.
            showShortToast("解析数据出错");
            footerView.addDataFail();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mRefreshListView.onRefreshComplete();
        // A network failure also puts the footer into its failed state, from which footerFail
        // retries.
        footerView.addDataFail();
        showShortToast(errMessage);
    }

    @Override
    public void footerFail() {
        // Retries with the current page value, which an error never changes.
        httpData();
    }
}
