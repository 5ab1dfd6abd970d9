/*
 * Shows a two-column, pull-to-refresh grid of videos for the category passed in the intent's
 * "type", "url" and "title" extras, loading it page by page. initView builds the grid with a
 * LocalServiceView header and a ListFooterView footer and wires refresh, scroll-end and retry
 * listeners. initData, which needs the views created in initView, picks the adapter variant from
 * type and requests page 1. success replaces the list on page 1 and appends on later pages. page
 * and isStartNet together control when the next page may be requested. The class button opens
 * ActClassification with a class_type and title chosen from type.
 */
package com.pribero.aipingke.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.adapter.MoreVideoAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.video.MoreViedoEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.LocalServiceView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

public class ActMoreVideo extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private Context mContext;
    private PullToRefreshGridView mPGridView;
    private GridViewWithHeaderAndFooter mFooter;
    private ListFooterView footerView;
    private MoreVideoAdapter mMoreVideoAdapter;
    private int imgPadding;
    private TextView mBtnClass;
    private TextView mTvShearch;
    private RelativeLayout mRlShearch;

    private String title, type, url;
    /**
     * Page to request next; 0 means the last page has been loaded and scrolling no longer loads
     * more.
     */
    private int page = 1;
    /**
     * Counts successful page-1 loads and is sent with every request.
     */
    private int tiems = 0;
    private ArrayList<News> moreList;
    /**
     * True while a scroll-end request may start; it is cleared when one is sent so that only one
     * runs at a time.
     */
    private boolean isStartNet = true;
    private HttpRequest httpRequest;
    private TitleBarView titleBarView;
    private LocalServiceView localServiceView;
    private LoadFailView loadFailView;

    @Override
    public int setlayoutResID() {
        // mContext is assigned here and is read in initView and initData, so this method has to
        // run before them.
        mContext = this;

        return R.layout.activity_more_video;
    }

    @Override
    public void initView() {
    	// 联网加载错误View
        loadFailView = new LoadFailView(this);
        // 本地定位 View
        localServiceView = new LocalServiceView(baseActivity);
        title = getIntent().getStringExtra("title");
        titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle(title);
        mPGridView = (PullToRefreshGridView) findViewById(R.id.pgv_more_video);
        mFooter = mPGridView.getRefreshableView();
        mFooter.addHeaderView(localServiceView);
        footerView = new ListFooterView(mContext);
        mFooter.addFooterView(footerView);
        footerView.setFooterListener(this);
        imgPadding = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        // Two columns, with row and column gaps equal to the margin_ten dimension, which is also
        // passed to the adapter.
        mFooter.setNumColumns(2);
        mFooter.setVerticalSpacing(imgPadding);
        mFooter.setHorizontalSpacing(imgPadding);
        mBtnClass = (TextView) findViewById(R.id.tv_class);
        mTvShearch = (TextView) findViewById(R.id.tv_search);
        mRlShearch = (RelativeLayout) findViewById(R.id.rl_search);
        mBtnClass.setOnClickListener(this);
        mTvShearch.setOnClickListener(this);
        refresh();
        // Retrying from the failure view requests the current page again.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        httpRequest = new HttpRequest(mContext);
        page = 1;
        loadFailView.loadStart();
        // type only changes the adapter's last argument: 3 for "PAST", 4 for "Amateur" or "Funny",
        // 0 otherwise. The search bar is shown in every branch.
        if ("PAST".equals(type)) {
            mRlShearch.setVisibility(View.VISIBLE);
            // 往期赛事
            mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview, imgPadding, 3);
        } else if ("Amateur".equals(type) || "Funny".equals(type)) {
            mRlShearch.setVisibility(View.VISIBLE);
            mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview, imgPadding, 4);
        } else {
            mRlShearch.setVisibility(View.VISIBLE);
            mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview, imgPadding, 0);
        }
        mPGridView.setAdapter(mMoreVideoAdapter);
        //初始化后第一次加载更多网络请求
        httpData();

    }

    private void httpData() {
        // page and tiems go as strings, and the type is sent as the literal "type=" followed by
        // its value.
        httpRequest.moreVideo(HttpRequestCode.HTTP_MORE_VIDEO_REQUEST, url, page + "", "type=" + type, tiems + "", this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.HTTP_MORE_VIDEO_REQUEST) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    MoreViedoEntity moreViedoEntity = JSON.parseObject(result, MoreViedoEntity.class);
                    PageEntity pageEntity = moreViedoEntity.getPage();
                    moreList = moreViedoEntity.getList();
                    // Page 1 means a first load or a pull refresh, so the header and the list are
                    // replaced and the refresh animation is stopped. Later pages are appended.
                    if (page == 1) {
                        tiems++;
                        // 设置本地定位
                        localServiceView.setLocalData(moreViedoEntity.getAround());
                        mMoreVideoAdapter.addFirst(moreList);
                        mPGridView.onRefreshComplete();
                    } else {
                        mMoreVideoAdapter.addMore(moreList);
                    }
                    // Example: after requesting page 2 with curpage 2 and pagetotal 5, page
                    // becomes 3 and scroll loading is re-enabled. When curpage 5 equals pagetotal
                    // 5, page becomes 0 and the footer shows no more data.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        isStartNet = true;
                        footerView.hasMoreData();
                    } else {
                        // page归0，不在滑动加载
                        page = 0;
                        footerView.noMoreData();
                    }
                    // A total below 1 replaces the grid with the "暂无视频" empty view.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无视频");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }

            }
        }
    }

    private void refresh() {
        mPGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(baseActivity));
                // A pull refresh goes back to page 1 and re-enables scroll loading, even after the
                // last page set page to 0.
                page = 1;
                isStartNet = true;
                httpData();
            }
        });

        mPGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Fires only if more pages exist and no scroll request is pending. isStartNet
                // becomes true again only after a success that has more pages, or after a refresh.
                if (page != 0 && isStartNet) {
                    httpData();
                    isStartNet = false;
                }
            }
        });
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
        if (httpResultCode == HttpRequestCode.HTTP_MORE_VIDEO_REQUEST) {
            mPGridView.onRefreshComplete();
            // A failure on page 1 shows the full failure view; a failure on a later page only
            // marks the footer so it can retry.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }
    }

    @Override
    public void footerFail() {
        // The footer retry calls httpData directly, because isStartNet stays false after a failed
        // scroll request.
        httpData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(ActSearch.class, null, false);
                break;
            case R.id.tv_class:
                Bundle bundle = new Bundle();
                // "PAST", "Funny" and "Amateur" all send class_type 1 with different titles. A
                // type that matches no branch opens ActClassification with an empty bundle.
                if ("PAST".equals(type)) {
                    bundle.putInt("class_type", 1);
                    bundle.putString("title", "赛事");
                } else if ("Training".equals(type)) {
                    bundle.putInt("class_type", 2);
                    bundle.putString("title", "教学视频");
                } else if ("Tournaments".equals(type)) {
                    bundle.putInt("class_type", 0);
                    bundle.putString("title", "比赛视频");
                } else if ("Funny".equals(type)) {
                    bundle.putInt("class_type", 1);
                    bundle.putString("title", "趣味视频");
                } else if ("Amateur".equals(type)) {
                    bundle.putInt("class_type", 1);
                    bundle.putString("title", "业余视频");
                }
                startActivity(ActClassification.class, bundle, false);
                break;
        }

    }
}
