/*
 * Shows one home tab of events inside a pull-to-refresh scroll view: a search header, an optional
 * ad slider, a list of live and upcoming trailers, and a grid of past events with a "view all"
 * link. initData asks the server through httpData, and success passes the body to showUiData.
 * showUiData parses the body, caches it under the title and fragment id, and calls showUi to
 * rebuild the container. When fail gets error code "600", the cached body is replayed without
 * being saved again. Pulling down and the retry button on the failure view both call httpData
 * again, and the ad slider's autoplay follows visibility, onResume and onPause.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.adapter.HomeTrailerAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.event.HomeEventEntity;
import com.pribero.aipingke.model.event.HomeTrailerListEntity;
import com.pribero.aipingke.model.event.TrailerEntity;
import com.pribero.aipingke.model.video.HomeVideoEntity;
import com.pribero.aipingke.model.video.VideoEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.GeneralVerticalGridView;
import com.pribero.aipingke.view.HomeSearchView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.widget.NoScrollListView;

import java.util.ArrayList;

/** 赛事的Fragment */
@SuppressLint("ValidFragment")
public class EventFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private PullToRefreshObservableScrollView mPScrolview;
    private View mViewMore, mViewMoreFuture;
    private HomeSearchView mViewSearch;
    private GeneralVerticalGridView mGridView;
    private LinearLayout  mContainer;
    private TextView mTvShearch, mBtnClass,  mTvMore;
    private int page = 1;
    /**
     * Each parse replaces this field, homeTrailerListEntity and pastList, and showUi reads all
     * three to decide which sections to build.
     */
    private ArrayList<VideoSpecial> slideImageList = new ArrayList<VideoSpecial>();
    private NoScrollListView mNSLvTrailer;
    private HomeTrailerListEntity homeTrailerListEntity;
    private HomeTrailerAdapter homeTrailerAdapter;
    private View trailerView;
    /**
     * After showUi, nowList and futureList each hold at most five entries. allList joins them and
     * is handed to the adapter, which keeps that same object, so allList is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<TrailerEntity> nowList = new ArrayList<TrailerEntity>();
    ;
    private ArrayList<TrailerEntity> futureList = new ArrayList<TrailerEntity>();
    ;
    private ArrayList<TrailerEntity> allList = new ArrayList<TrailerEntity>();

    /**
     * Describes the past-events group. showUi fills it, and the "view all" click reads its type,
     * title and url, so the click carries data only once past events have been shown.
     */
    private HomeVideoEntity groupContiner = new HomeVideoEntity();
    private ArrayList<VideoEntity> pastList; //过往赛事List
    private HttpRequest httpRequest;
    private LoadFailView loadFailView;
    private AdveViewPager adveViewPager; //广告布局
    private ObservableScrollView mScrollView;
    private final static int SEARCH_HIDE = 40;
    private int scrolledDistance = 0;
    private boolean searchVisible = true;


    public EventFragment(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * Every instance must come from this factory: getUrl and getTitle read the url and title
     * arguments, and getArguments() is null on an instance built with the bare constructor.
     */
    public static EventFragment newInterest(Activity activity, Context context,
                                            String url, String title, String id) {
        EventFragment eventFragment = new EventFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("id", id);
        Log.e(" url->", url);
        eventFragment.setArguments(bundle);
        return eventFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_event;
    }

    @Override
    protected void initViews() {
        // mContainer becomes the single child of the scroll view, and every section is added to it
        // rather than to the scroll view, which accepts one child. The search view is added now so
        // the header shows before any data arrives.
        mPScrolview = (PullToRefreshObservableScrollView) findViewById(R.id.sv_event);
        loadFailView = new LoadFailView(mView, mActivity);
        mViewSearch = new HomeSearchView(mContext);

        mScrollView = mPScrolview.getRefreshableView();
        mContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.item_container_layout, null);
        trailerView = getActivity().getLayoutInflater()
                .inflate(R.layout.include_home_event_trailer, null);
        mNSLvTrailer = (NoScrollListView) trailerView.findViewById(R.id.nsLv_home_event_trailer);

        mViewMoreFuture = getActivity().getLayoutInflater().inflate(R.layout.include_more_future_events, null);
        mViewMore = getActivity().getLayoutInflater().inflate(
                R.layout.include_more_line, null);
        mTvMore = (TextView) mViewMore.findViewById(R.id.tv_title);
        mTvMore.setText("查看所有");
        // This footer sits under the trailer list and opens the full trailer list when tapped.
        mNSLvTrailer.addFooterView(mViewMoreFuture);

        mContainer.addView(mViewSearch);
        mScrollView.addView(mContainer);

        adveViewPager = new AdveViewPager(mContext);
    }

    @Override
    protected void initEvents() {
        // Installs the pull-to-refresh listener. The retry handler below reuses httpData, so a
        // retry sends the same request as the first load.
        refresh();
        mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent(mContext, ActMoreVideo.class);
                tIntent.putExtra("type", groupContiner.getType());
                tIntent.putExtra("title", groupContiner.getTitle());
                tIntent.putExtra("url", groupContiner.getUrl());
                mContext.startActivity(tIntent);
            }
        });

        mViewMoreFuture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mContext, ActTrailerList.class);
            }
        });

        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }


    @Override
    protected void initData() {
        // Uses loadFailView from initViews, so initViews must have run first. loadStart shows the
        // loading state until showUiData or fail replaces it.
        httpRequest = new HttpRequest(mContext);
        loadFailView.loadStart();
        httpData();
    }

    private void httpData() {
        // Responses with any other code are ignored in success.
        httpRequest.homeVideo(HttpRequestCode.HTTP_HOME_EVENT_REQUEST, getUrl(), "1", "0", this);
    }

    private String getUrl() {
        return getArguments().getString("url");
    }

    private String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                startActivity(mContext, ActSearch.class, null);
                break;
            // Opens the classification screen with class_type 1 and this tab's title.
            case R.id.tv_class:
                Bundle bundle = new Bundle();
                bundle.putInt("class_type", 1);
                bundle.putString("title", getTitle());
                startActivity(mContext,
                        ActClassification.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Only a HTTP_HOME_EVENT_REQUEST result ends the refresh animation here; an empty body
        // ends it but leaves the current views unchanged.
        if (httpResultCode == HttpRequestCode.HTTP_HOME_EVENT_REQUEST) {
            mPScrolview.onRefreshComplete();
            if (!TextUtils.isEmpty(result)) {
                showUiData(result, true);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Every failure ends the pull animation, whatever the request code.
        mPScrolview.onRefreshComplete();
        if ("600".equals(errcode)) {
            // 无网络时加载历史记录
            String result = SharedPreUtil.getStringData(mContext, getTitle()
                    + "_" + getId());
            if (!AppUtil.isEmpty(result)) {
                showUiData(result, false);
            } else {
                loadFailView.loadFail();
            }
        } else {
            // 显示加载数据错误
            loadFailView.loadFail();
            showLongToast(mContext, errMessage);
        }
    }

    private void showUiData(String result, boolean isSave) {

        try {
            // A malformed body throws here and lands in the catch below, which shows a toast and
            // the failure view.
            HomeEventEntity homeEventEntity = JSON.parseObject(result, HomeEventEntity.class);
            slideImageList = homeEventEntity.getSlideImage();
            homeTrailerListEntity = homeEventEntity.getList();
            pastList = homeEventEntity.getPast();
            // Only live responses are saved; a replay of the cache passes false so it is not
            // written back.
            if (isSave) {
                SharedPreUtil.saveString(mContext, getTitle() + "_"
                        + getId(), result);
            }
            showUi();

            // With nothing in any section, the no-data view covers the content. showUi has already
            // run, so the header and the empty trailer section are in place.
            if (AppUtil.isEmpty(slideImageList)
                    && homeTrailerListEntity == null && AppUtil.isEmpty(pastList)) {
                loadFailView.noData("暂无赛事");
            } else {
                loadFailView.loadCancle();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(mContext, R.string.data_err);
            loadFailView.loadFail();
        }
    }

    private void showUi() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container is rebuilt from scratch on each response, so sections that vanish from the
        // data also disappear from the screen. The search header is always re-added first.
        mContainer.removeAllViews();
        mContainer.addView(mViewSearch);
        mViewSearch.setSearch(getTitle(), 1);
        if (slideImageList != null && slideImageList.size() > 0) {
            mContainer.addView(adveViewPager);
            adveViewPager.setAdapter(slideImageList);
            adveViewPager.setSearch(getTitle());
        }

        allList.clear();

        // When homeTrailerListEntity is null, both trailer lists are skipped and allList stays
        // empty.
        if (homeTrailerListEntity != null && !AppUtil.isEmpty(homeTrailerListEntity.getNow())) {
            nowList.clear();


            // Example: 6 live items keep the first 4, because the end index of subList is
            // exclusive, while exactly 5 items are all kept.
            if (homeTrailerListEntity.getNow().size() > 5) {
                nowList = new ArrayList<TrailerEntity>();
                homeTrailerListEntity.getNow().subList(0, 4);
                nowList.addAll(homeTrailerListEntity.getNow().subList(0, 4));

                // trailerData marks each entity in place with type 0 for live and returns the same
                // list.
                nowList = trailerData(nowList, 0);
                allList.addAll(nowList);
            } else {

                nowList.addAll(homeTrailerListEntity.getNow());
                nowList = trailerData(nowList, 0);
                allList.addAll(nowList);
            }

        }

        if (homeTrailerListEntity != null && !AppUtil.isEmpty(homeTrailerListEntity.getFuture())) {
            futureList.clear();

            if (homeTrailerListEntity.getFuture().size() > 5) {
                futureList = new ArrayList<TrailerEntity>();
                homeTrailerListEntity.getFuture().subList(0, 4);
                futureList.addAll(homeTrailerListEntity.getFuture().subList(0, 4));
                // Upcoming entries get type 1 and follow the live ones in allList.
                futureList = trailerData(futureList, 1);
                allList.addAll(futureList);
            } else {
                futureList.addAll(homeTrailerListEntity.getFuture());
                futureList = trailerData(futureList, 1);
                allList.addAll(futureList);
            }
        }


        // The first response creates the adapter; later ones pass the refilled allList to
        // setmList.
        if (homeTrailerAdapter == null) {
            homeTrailerAdapter = new HomeTrailerAdapter(allList, mContext);
            mNSLvTrailer.setAdapter(homeTrailerAdapter);
        } else {
            homeTrailerAdapter.setmList(allList);
        }

        // The trailer section is added even when allList is empty.
        mContainer.addView(trailerView);

        if (!AppUtil.isEmpty(pastList)) {
            // A new grid is built for each response because removeAllViews dropped the previous
            // one.
            mGridView = new GeneralVerticalGridView(mContext);
            groupContiner.setVideo(pastList);
            groupContiner.setTitle("过往赛事");
            groupContiner.setType("PAST");
            groupContiner.setUrl("AppData/Event/getmorematch");
            mGridView.setMediaList(groupContiner);
            mGridView.setDatas(groupContiner, true, groupContiner.getSpecial(), 1);
            mGridView.setLayoutParams(params);
            mContainer.addView(mGridView);
            mContainer.addView(mViewMore);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The ad slider autoplays only while this tab is the visible page. The null checks cover
        // calls that arrive before initViews has created it.
        if (getUserVisibleHint())
        {
            if (adveViewPager != null) {
                adveViewPager.setIsslide(true);
            }
        }
        else {
            if (adveViewPager != null) {
                adveViewPager.setIsslide(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adveViewPager != null) {
            adveViewPager.setIsslide(true);
        }
    }

    private void refresh() {
        mPScrolview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        AppUtil.getUpdataTime(mActivity));
                // page is reset to 1 before reloading.
                page = 1;
                httpData();
            }
        });
    }

    /**
     * 赛事点播数据处理
     * @param isTrailer 0=直播 1=预告
     */
    private ArrayList<TrailerEntity>  trailerData(ArrayList<TrailerEntity> tArrayList,int isTrailer){
        // Sets isTrailer on every entity of the given list and returns that same list, so callers
        // may ignore or reuse the return value.
        for (int i=0;i<tArrayList.size();i++){
            tArrayList.get(i).setTrailerType(isTrailer);//0=直播 1 = 预告
        }
            return tArrayList;
    }

    public void slideTop() {
        // Jumps to the top of the content; any exception from the scroll call is swallowed.
        try {
            if (mScrollView != null) {
                mScrollView.fullScroll(View.FOCUS_UP);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ad autoplay while the fragment is paused, and onResume turns it back on.
        if (adveViewPager != null) {
            adveViewPager.setIsslide(false);
        }
    }

}
