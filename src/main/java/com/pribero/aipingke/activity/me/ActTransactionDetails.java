/*
 * Shows a paged list of transaction records fetched from the user API. Pull-to-refresh reloads
 * page 1, and reaching the last visible row requests the next page. initView builds the list,
 * footer and fail view and wires their listeners, and initData creates the request object and asks
 * for the first page. The shared field page drives every request: success advances it or sets it
 * to 0 after the last page, and refresh resets it to 1. loadingMore blocks duplicate next-page
 * requests while one is pending. Tapping a row that has a detail URL opens that URL in a web view.
 */
package com.pribero.aipingke.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.TransactionDetailAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.RetTransactionDetail;
import com.pribero.aipingke.model.me.TransactionDetailEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

public class ActTransactionDetails extends BaseActivity implements HttpUtils.HttpCallBackListener{
    @Override
    public int setlayoutResID() {
        return R.layout.activity_transaction_details;
    }
    private TitleBarView mTitleBar;
    private PullToRefreshListView mPListView;
    private ListView mListView;
    private ListFooterView footerView;
    private TransactionDetailAdapter transactionDetailAdapter;
    private UserHttpRequest httpRequest;
    private LoadFailView loadFailView;
    /**
     * Next page number to request. The value 1 means the list is replaced, and 0 means every page
     * is loaded, which the last-item listener checks before asking for more.
     */
    private int page = 1;
    /**
     * True while a next-page request is pending. Success and fail both clear it for
     * TRADE_DETAILS_CODE, so a stuck flag cannot block loading for good.
     */
    private boolean loadingMore = false;

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("交易明细");
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_detail);
        footerView = new ListFooterView(mContext);
        transactionDetailAdapter = new TransactionDetailAdapter(mContext, R.layout.item_transaction_detail);
        mPListView.setAdapter(transactionDetailAdapter);
        mListView = mPListView.getRefreshableView();
        mListView.addFooterView(footerView);
        mListView.setFooterDividersEnabled(false);
        loadFailView = new LoadFailView(this);


        // Only registers the refresh and last-item listeners; no request is sent here.
        refresh();
        // Retry from the fail view re-requests whatever page currently holds, normally 1 after a
        // first-load failure.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer was added without data, so tapping it returns null here and the null
                // check skips it.
                TransactionDetailEntity detailEntity= (TransactionDetailEntity) parent.getItemAtPosition(position);
                if (detailEntity!=null){
                    if (!TextUtils.isEmpty(detailEntity.getDetail_url())){
                        WebViewActivity.startAction(mContext,"",detailEntity.getDetail_url(),"","","",0);

                    }
                }

            }
        });

    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
        loadFailView.loadStart();
        httpData();

    }
    private void httpData() {
        // The page number goes to the server as a string, for example "3".
        httpRequest.tradeDetails(HttpRequestCode.TRADE_DETAILS_CODE,""+page,"",this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode==HttpRequestCode.TRADE_DETAILS_CODE){
            // Cleared before parsing, so a malformed response still lets the next scroll try
            // again.
            loadingMore = false;
            boolean isResult;
            // An empty body skips the whole update below.
            isResult=TextUtils.isEmpty(result);
            try {
                if (!isResult){
                    RetTransactionDetail retTransactionDetail=JSON.parseObject(result, RetTransactionDetail.class);
                    ArrayList<TransactionDetailEntity> list=retTransactionDetail.getList();
                    PageEntity pageEntity=retTransactionDetail.getPage();
                    // Page 1 goes through addFirst and ends the pull-to-refresh spinner; later
                    // pages go through addMore.
                    if (page==1){
                        transactionDetailAdapter.addFirst(list);
                        mPListView.onRefreshComplete();
                    }else {
                        transactionDetailAdapter.addMore(list);
                    }
                    // For example, curpage 2 of pagetotal 3 moves page to 3 and shows the
                    // more-data footer, while curpage 3 of 3 sets page to 0.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        footerView.hasMoreData();
                    } else {
                        // 0 marks that no further pages remain
                        page = 0;
                        footerView.noMoreData();
                    }

                    // A total below 1 shows the empty message in both the fail view and the
                    // footer; otherwise the fail view is hidden.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无交易明细");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }

                }

            }catch (Exception e){
                // Reached when the JSON does not parse or when the list or page object is absent,
                // so the spinner and the fail view are still closed.
                e.printStackTrace();
                showShortToast(R.string.data_err);
                mPListView.onRefreshComplete();
                loadFailView.loadCancle();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The toast is shown for any request code, before the code is checked.
        showShortToast(errMessage);
        if (httpResultCode==HttpRequestCode.TRADE_DETAILS_CODE){
            loadingMore = false;
            mPListView.onRefreshComplete();
            // A page 1 failure replaces the screen with the fail view. A later page only marks the
            // footer, so rows already loaded stay visible.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }
    }
    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long time = System.currentTimeMillis();
                // The label shows the refresh moment as MM-dd HH:mm, for example 03-14 09:05.
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                // Reset before the request so that success takes the addFirst path, and so a
                // previous 0 no longer blocks loading more.
                page = 1;
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 0 means the last page has already arrived.
                if (page != 0 && !loadingMore) {
                    loadingMore = true;
                    httpData();
                }
            }
        });
    }
}
