/*
 * Shows a paged list of club activities that loads more as the user pulls down or scrolls to the
 * end. initData reads the city from the arguments, shows the loading state and requests the
 * current page through httpRequest with this fragment as callback. success parses the JSON into
 * ClubEventListRet: page 1 goes to the adapter's addFirst together with the club, later pages go
 * to addMore. The shared page and isStartNet fields decide which page is fetched next and whether
 * scrolling to the end may start a request. Failures go either to the full-screen LoadFailView or
 * to the footer's retry.
 */
package com.pribero.aipingke.activity.club;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.ClubEventListAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubEventListRet;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;

/**
 * 俱乐部 -活动
 */
public class ClubEventListFragment extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private ListView mListView;
    private PullToRefreshListView mPListView;
    private ListFooterView footerView;
    private LoadFailView loadFailView;

    private ClubEventListAdapter clubEventListAdapter;

    private TYSHttpRequest httpRequest;

    private CityEntity cityEntity;

    /**
     * Next page to request: 1 on first load or pull-to-refresh, advanced after each page that has
     * more behind it, and 0 once the last page has arrived.
     */
    private int page = 1;
    /**
     * Lets scrolling to the end start one request; it is cleared when that request starts and set
     * again only after a successful page with more remaining.
     */
    private boolean isStartNet = true;


    public ClubEventListFragment() {

    }

    @SuppressLint("ValidFragment")
    public ClubEventListFragment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * The bundle keys here must match the ones read back by getSubmit, getCity and getCluId.
     */
    public static ClubEventListFragment newInterest(Activity mActivity, Context mContext, String sumit,
                                                    CityEntity cityEntity, String cid) {
        final ClubEventListFragment clubEventFragment = new ClubEventListFragment(mActivity, mContext);
        final Bundle bundle = new Bundle();
        bundle.putString("submit", sumit);
        bundle.putSerializable("city_entity", cityEntity);
        bundle.putString("clubId", cid);
        clubEventFragment.setArguments(bundle);
        return clubEventFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_home_club_event;
    }

    @Override
    protected void initViews() {

        loadFailView = new LoadFailView(mView, mActivity);

        mPListView = (PullToRefreshListView) findViewById(R.id.lv_club_event);
        mListView = mPListView.getRefreshableView();

        footerView = new ListFooterView(mContext);

        mListView.setHeaderDividersEnabled(false);
        footerView.setFooterListener(this);
        mListView.addFooterView(footerView);
    }

    @Override
    protected void initEvents() {

        clubEventListAdapter = new ClubEventListAdapter(mContext, R.layout.item_club_event_new);

        mPListView.setAdapter(clubEventListAdapter);

        refresh();

        // The retry in the failure view re-requests the current page. It depends on httpRequest,
        // which initData creates.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    @Override
    protected void initData() {

        httpRequest = new TYSHttpRequest(mContext);

        cityEntity = getCity();

        loadFailView.loadStart();

        httpData();
    }

    /**
     * Each parameter starts with '&', e.g. submit "1", clubId "5", lng 116.4, lat 39.9 give
     * "&time=1&cid=5&lng=116.4&lat=39.9". The page number is passed separately as a string.
     */
    private void httpData() {
        String paramsUrl = "";

        paramsUrl += "&time=" + getSubmit();
        paramsUrl += "&cid=" + getCluId();
        // Without a city argument the coordinates are left out of the query.
        if (cityEntity != null) {
          paramsUrl +=  "&lng=" + cityEntity.getLng() + "&lat=" + cityEntity.getLat();
        }
        httpRequest.getSportClub(HttpRequestCode.HTTP_SPORT_CLUB_REQUEST, "/AppData/SportClub/Activity/", page + "", paramsUrl, this);
    }


    private CityEntity getCity() {
        return ((CityEntity) getArguments().getSerializable("city_entity"));
    }

    private String getSubmit() {
        return getArguments().getString("submit");
    }

    private String getCluId() {
        return getArguments().getString("clubId");
    }

    @Override
    public void success(int httpResultCode, String result) {

        Log.e("result------------>", result);

        // The refresh indicator is stopped for every response, before the request code is checked.
        mPListView.onRefreshComplete();

        if (httpResultCode == HttpRequestCode.HTTP_SPORT_CLUB_REQUEST) {

            // An empty response leaves the loading and footer state as they were.
            if (!TextUtils.isEmpty(result)) {

                try {

                    final ClubEventListRet clubEventListRet = JSON.parseObject(result, ClubEventListRet.class);
                    final PageEntity pageEntity = clubEventListRet.getPages();

                    if (page == 1) {
                        clubEventListAdapter.addFirst(clubEventListRet.getActivity(),clubEventListRet.getClub());
                        mPListView.onRefreshComplete();
                    } else {
                        clubEventListAdapter.addMore(clubEventListRet.getActivity());
                    }

                    // The page field advances from its own value. With curpage 2 of pagetotal 3,
                    // page becomes 3. With curpage 3 of 3, page becomes 0.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page += 1;
                        isStartNet = true;
                        footerView.hasMoreData();
                    } else {
                        // Zero stops the last-item listener from fetching until a pull-to-refresh
                        // sets page back to 1.
                        page = 0;
                        footerView.noMoreData();
                    }

                    // A total below 1 means the query matched nothing, so the empty message
                    // replaces the list.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无活动");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }

                } catch (Exception e) {
                    // Any exception thrown while parsing or applying the response ends here and
                    // shows the failure view.
                    e.printStackTrace();
                    showShortToast(mContext, R.string.data_err);
                    loadFailView.loadFail();
                }
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(mContext, errMessage);
        if (httpResultCode == HttpRequestCode.HTTP_SPORT_CLUB_REQUEST) {

            mPListView.onRefreshComplete();

            // A failed first page shows the full failure view with its retry. A failed later page
            // only marks the footer, whose retry calls footerFail.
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
        // Page was not advanced by the failure, so this repeats the same page. It does not depend
        // on isStartNet.
        httpData();
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                // Resetting to 1 makes success route the result to addFirst.
                page = 1;
                httpData();
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Fetches only if pages remain and no earlier scroll-triggered request is still
                // waiting for a successful page.
                if (page != 0) {
                    if (isStartNet) {
                        httpData();
                        isStartNet = false;
                    }
                }
            }
        });
    }
}
