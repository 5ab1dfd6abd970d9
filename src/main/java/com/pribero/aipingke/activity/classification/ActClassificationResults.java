/*
 * Shows a paged two-column grid of videos found by a category search, with pull-to-refresh,
 * load-more at the end of the grid, and a footer that shows state and retries. The intent's
 * class_type picks the query: 0 searches games by year, game category, draws and function, and 1
 * searches a special by id. The page field holds the next page to request: refresh resets it to 1,
 * each reply with more pages advances it, and it is set to 0 when none remain, which stops
 * load-more. The loading flag keeps load-more from sending a second request while one is still
 * out.
 */
package com.pribero.aipingke.activity.classification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActSearch;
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
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

/**
 * 分类结果
 */
public class ActClassificationResults extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private TitleBarView mTitleBar;
    private PullToRefreshGridView mPGridView;
    private GridViewWithHeaderAndFooter mFooter;
    private ListFooterView footerView;
    private MoreVideoAdapter mMoreVideoAdapter;
    private int imgPadding;
    private int page = 1;
    private boolean loading;
    private HttpRequest httpRequest;
    private ArrayList<News> moreList;
    private PageEntity pageEntity;
    private TextView mTvShearch, mBtnClass;
    private int classType = 0;
    private String year;
    private String function;

    /**
     * Opens the game search results with class_type 0; all five strings travel as extras and are
     * later joined into the query as they are.
     */
    public static void startAction(Context mContext, String function, String year, String gamecate, String draws, String title) {
        Intent intent = new Intent(mContext, ActClassificationResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("gamecate", gamecate);
        bundle.putString("draws", draws);
        bundle.putString("title", title);
        bundle.putString("function", function);
        bundle.putInt("class_type", 0);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 按 id 查询的结果页（class_type 为 1）
     *
     * @param mContext
     * @param function
     * @param year     年份
     * @param id
     * @param title    标题
     */
    public static void startAction(Context mContext, String function, String year, String id, String title) {
        Intent intent = new Intent(mContext, ActClassificationResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putInt("class_type", 1);
        bundle.putString("function", function);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_classification_results;
    }

    @Override
    public void initView() {
        year = getIntent().getStringExtra("year");
        function = getIntent().getStringExtra("function");
        classType = getIntent().getIntExtra("class_type", 0);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        mPGridView = (PullToRefreshGridView) findViewById(R.id.pgv_more_video);
        mTvShearch = (TextView) findViewById(R.id.tv_search);
        mBtnClass = (TextView) findViewById(R.id.tv_class);

        // The footer is added to the inner grid rather than the pull-to-refresh wrapper, so it
        // scrolls in as the last row.
        mFooter = mPGridView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        mFooter.addFooterView(footerView);
        footerView.setFooterListener(this);

        // One spacing value serves both the grid gaps and the adapter.
        imgPadding = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        mFooter.setNumColumns(2);
        mFooter.setVerticalSpacing(imgPadding);
        mFooter.setHorizontalSpacing(imgPadding);
        mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview, imgPadding, 0);
        mPGridView.setAdapter(mMoreVideoAdapter);

        initEvent();

        refresh();
    }

    @Override
    public void initData() {
        // A fresh HttpRequest must exist before httpData can send anything; the first request is
        // for page 1.
        httpRequest = new HttpRequest(mContext);
        page = 1;
        httpData();
    }

    private void initEvent() {
        mBtnClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvShearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ActSearch.class, null);
            }
        });
    }

    /**
     * Builds the path and query for the current class_type and requests the page held in page. For
     * example, class_type 1 with year a, id b and function c calls SearchSpecial with
     * year=a&id=b&function=c.
     */
    private void httpData() {
        String url = "";
        int HttpCode = 0;
        String paramsUrl = "";
        switch (classType) {
            case 0:
                String gamecate = getIntent().getStringExtra("gamecate");
                String draws = getIntent().getStringExtra("draws");
                url = "/AppData/Cate/SearchGame/";
                HttpCode = HttpRequestCode.HTTP_SEARCH_GAMEL_REQUEST;
                paramsUrl = "year=" + year + "&gamecate=" + gamecate + "&draws=" + draws + "&function=" + function;
                break;
            case 1:
                String id = getIntent().getStringExtra("id");
                url = "/AppData/Cate/SearchSpecial/";
                HttpCode = HttpRequestCode.HTTP_SEARCH_SPECIAL_REQUEST;
                paramsUrl = "year=" + year + "&id=" + id + "&function=" + function;
                break;
        }

        // Set before sending and cleared in both success and fail, so load-more waits for the
        // reply.
        loading = true;
        httpRequest.moreVideo(HttpCode, url, page + "", paramsUrl,"",this);
    }

    private PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> onRefreshListener = new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(ActClassificationResults.this));
            // Pull-to-refresh always restarts at page 1, which also re-enables load-more after
            // page was set to 0.
            page = 1;
            httpData();
        }
    };


    private void refresh() {
        mPGridView.setOnRefreshListener(onRefreshListener);

        mPGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 0 means the last page has already arrived, and loading true means a request
                // is still out; either one blocks another call.
                if (page != 0 && !loading) {
                    httpData();
                }
            }
        });
    }

    @Override
    public void success(int httpResultCode, String result) {
        loading = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Both search codes share one reply shape, so either branch sets pageEntity and
                // moreList from the reply.
                if (httpResultCode == HttpRequestCode.HTTP_SEARCH_GAMEL_REQUEST) {
                    MoreViedoEntity moreViedoEntity = JSON.parseObject(result, MoreViedoEntity.class);
                    pageEntity = moreViedoEntity.getPage();
                    moreList = moreViedoEntity.getList();
                } else if (httpResultCode == HttpRequestCode.HTTP_SEARCH_SPECIAL_REQUEST) {
                    MoreViedoEntity moreViedoEntity = JSON.parseObject(result, MoreViedoEntity.class);
                    pageEntity = moreViedoEntity.getPage();
                    moreList = moreViedoEntity.getList();
                }

                // Page 1 replaces the grid contents and ends the pull-to-refresh spinner; later
                // pages are appended.
                if (page == 1) {
                    mMoreVideoAdapter.addFirst(moreList);
                    mPGridView.onRefreshComplete();
                } else {
                    mMoreVideoAdapter.addMore(moreList);
                }

                // For example, curpage 2 of pagetotal 3 sets page to 3 and keeps load-more on,
                // while curpage 3 of 3 sets page to 0 and shows the end footer.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                    page = page + 1;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    /**
     * Clears loading and the spinner and shows the error on the footer. page is left as it was, so
     * footerFail resends the same page.
     */
    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        loading = false;
        showShortToast(errMessage);
        footerView.addDataFail();
        mPGridView.onRefreshComplete();
    }

    @Override
    public void footerFail() {
        httpData();
    }
}
