/*
 * Shows a paged article list of one kind, NEW_CIRCLE or HOT_CIRCLE, chosen by the "table"
 * argument, with an advert header, pull-to-refresh, load-more and a cached first page for each
 * kind. initData sends page 1 at once, and replies come back to success or fail. showUiData moves
 * the page cursor: it advances after each page and becomes -1 when the server marks no next page.
 * For NEW_CIRCLE the reply's maxscore is stored and sent with the next request, and a pull clears
 * it while resetting page.
 */
package com.pribero.aipingke.activity.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.circle.CricleHotOrNewAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.cricle.ArticleEntity;
import com.pribero.aipingke.model.cricle.HotOrNewCricleObj;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.QuanZiHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentHotOrNewCircle extends BaseFragment implements HttpUtils.HttpCallBackListener,
        ListFooterView.ListFooterListener {

    private PullToRefreshListView mPListView;
    private ListView mListView;
    private CricleHotOrNewAdapter mCricleHotOrNewAdapter;
    private LoadFailView loadFailView;
    /**
     * 广告
     */
    private AdveViewPager adverView;
    private ListFooterView footerView;
    private QuanZiHttpRequest quanZiHttpRequest;
    private int page = 1;
    /**
     * Starts false, so load-more cannot fire before a reply shows a further page.
     */
    private boolean isStartNet = false;
    public static final int NEW_CIRCLE = 1;
    public static final int HOT_CIRCLE = 2;
    /* 最新圈子的排序标志 */
    private String maxsCore = "";
    /**
     * Holds the instance most recently built by newInterest.
     */
    public static FragmentHotOrNewCircle fragmentHotCircle;

    public FragmentHotOrNewCircle() {}

    public FragmentHotOrNewCircle(Activity activity, Context mContext) {
        super(activity, mContext);
    }

    /**
     * The type is stored in the arguments under "table", and getType reads it back with NEW_CIRCLE
     * as the default. getType needs these arguments, so the fragment has to be built here.
     */
    public static FragmentHotOrNewCircle newInterest(Activity activity, Context mContext, int type) {
        fragmentHotCircle = new FragmentHotOrNewCircle(activity, mContext);
        Bundle bundle = new Bundle();
        bundle.putInt("table", type);
        fragmentHotCircle.setArguments(bundle);
        return fragmentHotCircle;
    }

    private int getType() {
        return getArguments().getInt("table", NEW_CIRCLE);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_top_line;
    }

    @Override
    protected void initViews() {
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_top_line);
        adverView = new AdveViewPager(mContext);
        loadFailView = new LoadFailView(mView, mActivity);
        footerView = new ListFooterView(mContext);
        footerView.setFoolterBg(R.color.bg_ui_color);
        footerView.setFooterListener(this);
        mListView = mPListView.getRefreshableView();
        mListView.addFooterView(footerView);
        mListView.setDividerHeight(0);
        mCricleHotOrNewAdapter = new CricleHotOrNewAdapter(mContext, R.layout.item_cricle_hot_or_new);
        mListView.setAdapter(mCricleHotOrNewAdapter);
    }

    @Override
    protected void initEvents() {
        refresh();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {

            @Override
            public void refresh() {
                page = 1;
                httpData();
            }
        });
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Advert header and footer rows return null here and open nothing; article rows
                // open their url in the web view.
                ArticleEntity article_list = (ArticleEntity) parent.getItemAtPosition(position);
                if (article_list != null) {
                    WebViewActivity.startAction(mContext, "", article_list.getUrl(), "", "","",0);
                }

            }
        });
    }

    @Override
    protected void initData() {
        quanZiHttpRequest = new QuanZiHttpRequest(mContext);
        loadFailView.loadStart();
        page = 1;
        // Unlike the group page, this loads right away whether or not the page is visible.
        httpData();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adverView != null) {
            adverView.setIsslide(true);
        }
    }

    private void httpData() {
        // Pages are 10 items.
        quanZiHttpRequest.articlesHotOrNew(HttpRequestCode.ARTICLES_HOT_OR_NEW, getType(), page, 10, maxsCore, this);
    }

    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.ARTICLES_HOT_OR_NEW) {
            showUiData(result, true);
        }

    }

    /**
     * On page 1 with code "600", the cached reply for this kind ("HotOrNewCircle_" plus the type)
     * is shown without saving it again. Other page-1 errors show both the failure view and the
     * footer failure state. Later pages show only the footer state, and page stays unchanged, so
     * footerFail requests the same page again. A toast appears in every case.
     */
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mPListView.onRefreshComplete();
        if (page == 1) {
            if ("600".equals(errcode)) {
                String result = SharedPreUtil.getStringData(mContext, "HotOrNewCircle_" + getType());
                if (!AppUtil.isEmpty(result)) {
                    showUiData(result, false);
                } else {
                    loadFailView.loadFail();
                }
            } else {
                loadFailView.loadFail();
                footerView.addDataFail();
            }
        } else {
            footerView.addDataFail();
        }
        showLongToast(mContext, errMessage);
    }

    /**
     * Page 1 replaces the articles and the advert header and, when isSave is true, caches the raw
     * JSON under the key for this kind, so the two kinds keep separate caches. Later pages append.
     */
    private void showUiData(String result, boolean isSave) {
        try {
            HotOrNewCricleObj hotOrNewCricleObj = JSON.parseObject(result, HotOrNewCricleObj.class);
            PageEntity pageEntity = hotOrNewCricleObj.getPage();
            if (page == 1) {
                mPListView.onRefreshComplete();
                mCricleHotOrNewAdapter.addFirst(hotOrNewCricleObj.getArticle_list());
                showData(hotOrNewCricleObj.getAd_list());
                if (isSave) {
                    SharedPreUtil.saveString(mContext, "HotOrNewCircle_" + getType(), result);
                }
            } else {
                mCricleHotOrNewAdapter.addMore(hotOrNewCricleObj.getArticle_list());
            }
            // Updated after every NEW_CIRCLE page, cached ones included, so the next request
            // continues from the latest score.
            if (getType() == NEW_CIRCLE) {
                maxsCore = hotOrNewCricleObj.getMaxscore();
            }
            // A next value of "#" marks the last page. page becomes -1, so load-more and
            // footerFail no longer move past it.
            if (!"#".equals(pageEntity.getNext())) {
                isStartNet = true;
                page++;
                footerView.hasMoreData();
            } else {
                page = -1;
                footerView.noMoreData();
            }
            // 没有数据的时
            if (pageEntity.getPagetotal() < 1) {
                loadFailView.noData("");
                footerView.noData();
            } else {
                loadFailView.loadCancle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(mContext, R.string.data_err);
            mPListView.onRefreshComplete();
            if (page == 1) {
                loadFailView.loadFail();
            } else {
                footerView.addDataFail();
            }
        }
    }

    private void refresh() {

        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ILoadingLayout loadingLayoutProxy = refreshView.getLoadingLayoutProxy();
                loadingLayoutProxy.setLastUpdatedLabel(AppUtil.getUpdataTime(mActivity));
                page = 1;
                // A pull clears maxsCore so page 1 is requested without a continuation score.
                maxsCore = "";
                httpData();
            }
        });
        // 滑动到底部，更多加载
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // isStartNet is cleared before sending, so repeated end-of-list events while a
                // request is out send nothing more.
                if (page != -1 && isStartNet) {
                    isStartNet = false;
                    httpData();
                }

            }
        });
    }

    private void showData(ArrayList<VideoSpecial> adv) {
        // The header is removed first, so repeated page-1 loads never add it twice. It is added
        // back only when adverts exist.
        mListView.removeHeaderView(adverView);
        if (!AppUtil.isEmpty(adv)) {
            mListView.addHeaderView(adverView);
            adverView.setAdapter(adv);
        }
    }

    @Override
    public void footerFail() {
        httpData();
    }

    public void slideTop() {
        try {
            // Any exception is printed and the scroll is skipped.
            mListView.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adverView != null) {
            // Stops advert sliding while paused; onResume starts it again.
            adverView.setIsslide(false);
        }
    }
}
