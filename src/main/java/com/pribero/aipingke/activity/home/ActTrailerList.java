/*
 * Shows a paged list of upcoming event trailers under the fixed title "未来赛事安排". initData shows the
 * loading state and requests page 1. Pull-to-refresh, reaching the last row, the load-fail retry
 * and the footer retry each call httpData with the shared page counter. success and fail then
 * replace or append adapter data and move the footer and load-fail view between loading, more,
 * end, empty and failed. A response that cannot be parsed is handled the same way as a network
 * failure.
 */
package com.pribero.aipingke.activity.home;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.MoreTrailerAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.event.MoreTrailerListEntity;
import com.pribero.aipingke.model.event.TrailerEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

/*
*@discrption 预告片界面
*/
public class ActTrailerList extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private LoadFailView loadFailView;
    private TitleBarView titleBarView;
    private PullToRefreshListView mPListView;
    private ListView mListView;
    private HttpRequest httpRequest;
    private ListFooterView footerView;
    private MoreTrailerAdapter trailerAdapter;
    private ArrayList<TrailerEntity>trailerList;
    /**
     * Next page to request: 1 reloads and replaces the list, higher values append, and 0 means the
     * last page is loaded so scrolling stops fetching.
     */
    private int page;

    @Override
    public int setlayoutResID() {

        return R.layout.activity_trailer_list;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("未来赛事安排");
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_trailer_list);
        footerView = new ListFooterView(mContext);
        // Registers this activity as the footer's listener, so footerFail below handles its
        // callback.
        footerView.setFooterListener(this);
        mListView = mPListView.getRefreshableView();
        mListView.addFooterView(footerView);
        // Stops a divider line from being drawn above the footer row.
        mListView.setFooterDividersEnabled(false);
        trailerAdapter = new MoreTrailerAdapter(mContext, R.layout.item_home_event_trailer);
        mPListView.setAdapter(trailerAdapter);
        refresh();
    //刷新界面
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });

    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(mContext);
        page = 1;
        // The loading state is shown only for the initial load; pull-to-refresh reloads rely on
        // the pull header instead.
        loadFailView.loadStart();
        httpData();
    }
    private void httpData(){
        // Requests the current page; the answer comes back to success or fail under
        // HTTP_MORE_EVENT_REQUEST.
        httpRequest.homeNews(HttpRequestCode.HTTP_MORE_EVENT_REQUEST, "AppData/Event/gametrailer", page + "", this);

    }

    @Override
    public void success(int httpResultCode, String result) {
        switch (httpResultCode) {
            case HttpRequestCode.HTTP_MORE_EVENT_REQUEST:
                // An empty body skips all handling, leaving the list, page and pull indicator as
                // they were.
                boolean empty = TextUtils.isEmpty(result);
                try {
                    if (!empty) {
                        MoreTrailerListEntity moreTrailerListEntity = JSON.parseObject(result, MoreTrailerListEntity.class);
                        trailerList = moreTrailerListEntity.getList();
                        PageEntity pageEntity = moreTrailerListEntity.getPage();
                        // Page 1 replaces the list and ends the pull animation; later pages
                        // append.
                        if (page == 1) {
                            trailerAdapter.addFirst(trailerList);
                            mPListView.onRefreshComplete();
                        } else {
                            trailerAdapter.addMore(trailerList);
                        }
                        // Example: curpage 2 of pagetotal 5 moves page to 3; curpage 5 of 5 sets
                        // page to 0 and the footer shows the end.
                        if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                            page++;
                            footerView.hasMoreData();
                        } else {
                            page = 0;
                            footerView.noMoreData();
                        }
                        // A total below 1 shows "暂无赛事" on the load-fail view and the empty footer;
                        // otherwise the overlay is dismissed.
                        if (pageEntity.getTotal() < 1) {
                            loadFailView.noData("暂无赛事");
                            footerView.noData();
                        } else {
                            loadFailView.loadCancle();
                        }
                    }
                    } catch (Exception e) {
                    // Parse errors, including a missing page object, follow the same split as
                    // fail: full fail view on page 1, footer failure on later pages.
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                    mPListView.onRefreshComplete();
                    if (page == 1) {
                        loadFailView.loadFail();
                        footerView.noData();
                    } else {
                        footerView.addDataFail();
                    }
                }
            break;

        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The server message is toasted for every request code.
        showShortToast(errMessage);
        switch (httpResultCode) {
            case HttpRequestCode.HTTP_MORE_EVENT_REQUEST:
                mPListView.onRefreshComplete();
                // Only a first-page failure takes over the screen with the retryable fail view;
                // later pages keep the loaded rows and mark the footer.
                if (page == 1) {
                    loadFailView.loadFail();
                    footerView.noData();
                } else {
                    footerView.addDataFail();
                }

                break;
        }
    }


    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long timeMillis = System.currentTimeMillis();
                // The pull header label comes from AppUtil.getUpdataTime; page is then reset so
                // the response replaces the list.
                String updataTime = AppUtil.getUpdataTime(baseActivity);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updataTime);
                page = 1;
                //重新请求数据
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 为 0 表示已无更多数据
                if (page != 0) {
                    httpData();
                }
            }
        });
    }
        @Override
    public void footerFail() {
        // Retries with page unchanged, so the page that failed is requested again.
        httpData();
    }
}
