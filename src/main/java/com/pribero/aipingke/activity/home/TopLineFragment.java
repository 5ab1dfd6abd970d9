/*
 * Shows one channel's headline feed in a pull-to-refresh list. Its header rows are a search bar,
 * an optional slide banner, an optional live-video strip and a local-services block, and news rows
 * are paged in below them. initData and pull-to-refresh reset page to 0 and havingid to empty,
 * then call httpData; a success hands the JSON to showUiData. On the first page showUiData
 * replaces the rows, rebuilds the headers through showData and caches the response; on later pages
 * it appends rows. page then advances, or becomes -1 when the server's next marker is "#", and a
 * failure coded "600" on the first page falls back to the cached response.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.TopLineAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.NewInfoJsonEntity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.TopNewEntity;
import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.HomeSearchView;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LiveListView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.LocalServiceView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * @brief: 首页
 */
@SuppressLint("ValidFragment")
public class TopLineFragment extends BaseFragment implements HttpUtils.HttpCallBackListener,
        ListFooterView.ListFooterListener, AdapterView.OnItemClickListener {

    private LoadFailView loadFailView;

    /**
     * Request code sent with every feed request; success and fail ignore callbacks that carry any
     * other code.
     */
    private static final int HTTP_REQUEST = 2000;


    private PullToRefreshListView mListView;
    private HomeSearchView mViewSearch;
    private TopLineAdapter mTopLineAdapter;

    private AdveViewPager adverView;
    private LiveListView liveListView;
    private LocalServiceView localServiceView;

    private int num = 0;
    private HttpRequest httpRequest;

    /**
     * Page index for the next request: 0 replaces the list and rebuilds the headers, higher values
     * append, and -1 means no further page, which stops scroll loading; initData overwrites the
     * starting value.
     */
    private int page = 1;
    private ListView listView;

    private ArrayList<News> newList;
    private ListFooterView footerView;
    /**
     * Taken from each first-page response, sent back with every following page request and cleared
     * whenever loading restarts from the first page.
     */
    private String havingid = "";
    private ArrayList<BarrageListEntity> videoLiveInfo;
    private ArrayList<VideoSpecial> slideImageList;
    private SearchInfoEntity searchInfo;
    /**
     * Gate for scroll-triggered loading: cleared when the last-item listener or the short-page
     * top-up sends a request, and set again only by a response that reports a following page.
     */
    private boolean isStartNet = true;
    /**
     * Number of first-page responses shown so far, sent as a request parameter.
     */
    private int times = 0;

    public TopLineFragment() {
    }

    public TopLineFragment(Activity activity, Context context, String url) {
        super(activity, context);
    }

    /**
     * Creates and returns a new instance; each call makes a separate one. The url, title and id go
     * into the arguments Bundle, and getUrl, getTitle and getID read them back from there.
     */
    public static TopLineFragment newInterest(Activity activity, Context context, String url, String title, String id) {
        TopLineFragment topLineFragment = new TopLineFragment(activity, context, url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("id", id);

        topLineFragment.setArguments(bundle);
        return topLineFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts or stops the banner's sliding as the page is shown or hidden; the null check
        // covers calls made before initViews has created the banner.
        if (getUserVisibleHint()) {
            if (null != adverView)
                adverView.setIsslide(true);

        } else {
            if (null != adverView)
                adverView.setIsslide(false);
        }
    }

    private String getUrl() {
        return getArguments().getString("url");
    }

    private String getTitle() {
        return getArguments().getString("title");
    }

    private String getID() {
        return getArguments().getString("id");
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_top_line;
    }

    /**
     * Only the search bar and footer are attached here; the banner, live strip and local-services
     * views are created now, but showData attaches them once a first page arrives, and the adapter
     * starts with no data.
     */
    @Override
    protected void initViews() {
        loadFailView = new LoadFailView(mView, mActivity);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_top_line);
        adverView = new AdveViewPager(mContext);

        mViewSearch = new HomeSearchView(mContext);

        footerView = new ListFooterView(mContext);
        listView = mListView.getRefreshableView();
        listView.addFooterView(footerView);
        listView.addHeaderView(mViewSearch);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(true);

        localServiceView = new LocalServiceView(mActivity);
        liveListView = new LiveListView(mContext);

        mTopLineAdapter = new TopLineAdapter(mContext, null);

        mListView.setAdapter(mTopLineAdapter);
        httpRequest = new HttpRequest(mContext);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

        loadFailView.loadStart();
        // Listeners and the retry hook are wired 100 ms later, while the first request below is
        // sent at once, so until the runnable runs, pull-to-refresh, item clicks and the footer
        // retry have no listener.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setFooterListener(TopLineFragment.this);
                loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
                    @Override
                    public void refresh() {
                        httpData();
                    }
                });

                mListView.setOnItemClickListener(TopLineFragment.this);
                refresh();
            }
        }, 100);
        page = 0;
        havingid = "";
        httpData();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adverView)
            adverView.setIsslide(true);

    }

    private void httpData() {
        // page, havingid and times go out as strings, and the result returns to this fragment
        // under HTTP_REQUEST.
        httpRequest.topLineNews(HTTP_REQUEST, getUrl(), page + "", havingid, times + "", this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HTTP_REQUEST) {
            // An empty body is ignored, leaving the loading state and the pull indicator as they
            // were.
            if (!TextUtils.isEmpty(result)) {
                showUiData(result,true);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == HTTP_REQUEST) {
            mListView.onRefreshComplete();

            // Only a first-page failure changes the whole screen; a later page failure just marks
            // the footer, so footerFail can request the same page again.
            if (page == 0) {
                // Code "600" shows the last saved first-page response instead of an error, and
                // isSave false keeps it from being written back.
                if ("600".equals(errcode)) {
                    // The key joins the title with Fragment.getId(), the container id, rather than
                    // the id argument read by getID; it is the same key showUiData writes to.
                    String result = SharedPreUtil.getStringData(mContext, getTitle() + "_" + getId());
                    showUiData(result,false);
                    footerView.noData();
                } else {
                    showShortToast(mContext, errMessage);
                    loadFailView.loadFail();
                }
            } else {
                footerView.addDataFail();
                showShortToast(mContext, errMessage);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headers and the footer count as rows here, so position maps directly; views added
        // through addHeaderView or addFooterView carry null data, so the null check skips them.
        News news = (News) parent.getAdapter().getItem(position);
        if (null != news) {
            // The row's table type chooses the page to open; the last startAction argument is 1
            // for other, 3 or 1 for articles depending on isComment, 2 for video, 1 or 5 for mall
            // items and 0 for circle posts.
            if (News.OTHER.equals(news.getTable())) {
                WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(), news.getTable(), 1);
            } else if (News.ARTICLE.equals(news.getTable())) {
                if ("yes".equals(news.getIsComment())) {
                    WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(), news.getTable(), 3);
                } else {
                    WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(), news.getTable(), 1);
                }
            } else if (News.VIDEO.equals(news.getTable())) {
                WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(), news.getTable(), 2);
            } else if (News.MALL.equals(news.getTable())) {
                if (!AppUtil.isEmpty(news.getInfo())) {
                    try {
                        // Mall rows carry a JSON info string whose goods id replaces the news id;
                        // a malltype other than activity or detailed opens nothing, and parse
                        // errors are only printed.
                        NewInfoJsonEntity newInfoJsonEntity = JSONObject.parseObject(news.getInfo(), NewInfoJsonEntity.class);
                        if ("activity".equals(newInfoJsonEntity.getMalltype()))//活动去活动
                            WebViewActivity.startAction(mContext, "", news.getUrl(), newInfoJsonEntity.getGoodsid(), "", news.getTable(), 1);
                        else if ("detailed".equals(newInfoJsonEntity.getMalltype()))//详情去详情
                            WebViewActivity.startAction(mContext, "", news.getUrl(), newInfoJsonEntity.getGoodsid(), "", news.getTable(), 5);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (News.PLUGIN_PHOTOS.equals(news.getTable())) {
                NewsPictureActivity.startAction(mContext, news.getId());
            } else if (News.QUAN_ZI.equals(news.getTable())) {
                WebViewActivity.startAction(mContext, "", news.getUrl(), "", "", "", 0);
            }
        }
    }

    /**
     * isSave is true for a network response and false for the cached copy, so only network data is
     * written to preferences and only it can trigger the top-up request.
     */
    private void showUiData(String result,boolean isSave) {
        if (!AppUtil.isEmpty(result)) {
            try {
                TopNewEntity topNewEntity = JSON.parseObject(result, TopNewEntity.class);
                newList = topNewEntity.getNewsList();
                videoLiveInfo = topNewEntity.getVideoliveInfo();

                PageEntity pageEntity = topNewEntity.getPage();

                if (page == 0) {
                    // Counts cached first pages too, because this also runs after error 600.
                    times++;
                    slideImageList = topNewEntity.getSlideImage();
                    mTopLineAdapter.addFirst(newList);
                    mListView.onRefreshComplete();
                    havingid = topNewEntity.getHavingid();
                    searchInfo = topNewEntity.getSearchInfo();
                    localServiceView.setLocalData(topNewEntity.getAround());
                    if(isSave){
                        SharedPreUtil.saveString(mContext, "search_infoentity", JSON.toJSONString(searchInfo));
                        SharedPreUtil.saveString(mContext, getTitle()+ "_"+getId(),result);
                    }
                    showData();
                } else {
                    mTopLineAdapter.addMore(newList);
                }

                // Any next value other than "#" means more pages: a first page with a real next
                // value moves page from 0 to 1 and re-enables scroll loading, while "#" sets page
                // to -1, which the last-item listener checks.
                if (!pageEntity.getNext().equals("#")) {
                    page++;
                    isStartNet = true;
                    footerView.hasMoreData();
                } else {
                    page = -1;
                    footerView.noMoreData();
                }

                // A total below 1 shows the empty state over the list, even after rows were added
                // above.
                if (pageEntity.getTotal() < 1) {
                    loadFailView.noData("");
                    footerView.noData();
                } else {
                    loadFailView.loadCancle();

                }

                // A fresh first page (page now 1) with fewer than ten rows while curpage is below
                // pagetotal pulls the next page at once to fill the screen; for example, 6 rows on
                // page 1 of 3 trigger it, and isStartNet is cleared so scrolling does not send a
                // second request meanwhile.
                if(isSave&&page==1&&pageEntity.getCurpage()<pageEntity.getPagetotal()){
                    if(newList!=null&&newList.size()>0&&newList.size()<10){
                        isStartNet = false;
                        httpData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                loadFailView.loadFail();
            }
        }else {
            loadFailView.loadFail();
        }
    }

    /**
     * Requests the same page again, since page is not advanced on failure.
     */
    @Override
    public void footerFail() {
        httpData();
    }


    /**
     * The three optional headers are removed first, so each first-page load rebuilds them in a
     * fixed order without piling up copies: banner if there are slides, then the live strip, then
     * local services, always last.
     */
    private void showData() {
        listView.removeHeaderView(adverView);
        listView.removeHeaderView(liveListView);
        listView.removeHeaderView(localServiceView);
        mViewSearch.setSearch(getTitle(), 0);
        if (!AppUtil.isEmpty(slideImageList)) {
            listView.addHeaderView(adverView);
            adverView.setAdapter(slideImageList);
        }
        if (!AppUtil.isEmpty(videoLiveInfo)) {
            // The live strip is attached only while the list holds at most three header views at
            // this point.
            if (listView.getHeaderViewsCount() <= 3) {
                listView.addHeaderView(liveListView);
                liveListView.setDateAdapter(videoLiveInfo);
            }
            listView.setHeaderDividersEnabled(true);
        } else {
            listView.setHeaderDividersEnabled(false);
        }
        listView.addHeaderView(localServiceView);
    }

    private void refresh() {
        // Pull-to-refresh restarts from the first page just like initData.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(mActivity));
                page = 0;
                havingid = "";
                httpData();

            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row loads the next page only when one exists and no
                // scroll-triggered request is pending.
                if (page != -1 && isStartNet) {
                    httpData();
                    isStartNet = false;
                }
            }
        });
        listView.setSelection(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * @brief:滑动到顶部
     */
    public void slideTop() {
        try {
            if (null != listView) {
                // Scrolls back to the first row, the search header.
                listView.smoothScrollToPosition(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adverView)
            adverView.setIsslide(false);
    }
}
