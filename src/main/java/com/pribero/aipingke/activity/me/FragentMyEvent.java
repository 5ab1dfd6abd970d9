/*
 * Shows a paged list of club events for the current user, fetched with request code 2035 and
 * filtered by the type string kept in the fragment arguments. Loading is driven by a location
 * lookup: when the location client reports a fix, the listener stores the coordinates if a city is
 * present, resets to page 1 and calls httpData, which sends latitude and longitude or empty
 * strings. success either replaces or appends adapter rows depending on page, then advances page
 * or sets it to 0 to mark the end. Pull-to-refresh restarts at page 1, while reaching the last row
 * loads the next page once per response, gated by isStartNet.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyClubEventAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.me.RetMyClubEvent;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;

@SuppressLint("ValidFragment")
public class FragentMyEvent extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

	private PullToRefreshListView mPListView;
	private ListView mListView;
	/**
	 * Next page to request, starting at 1; 0 means the server reported the last page, which stops
	 * last-item loading until a refresh or a new location resets it to 1.
	 */
	private int page = 1;
	private HttpRequest httpRequest;
	private ListFooterView footerView;
	private MyClubEventAdapter myClubEventAdapter;
	private LoadFailView loadFailView;

	public FragentMyEvent(Activity activity, Context context) {
		super(activity, context);
	}

    /**
     * Set the first time a fragment whose type is not "1" becomes visible, so its location lookup
     * starts only once; it is separate from Fragment.isVisible(), which the hint check also
     * requires.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Type "1" restarts the location lookup on every visibility hint change, visible or not,
        // while other types start it only on the first call where the fragment is both shown and
        // reported visible to the user.
        if ("1".equals(getType())) {
            initLocationClient();
        } else if (isVisible() && isVisibleToUser && !isVisible) {
            isVisible = true;
            initLocationClient();
        }
    }
    /**
     * Stores type in the arguments under "class_type", which getType reads back, so this factory
     * is the way to build a fragment that getType can work with.
     */
    public static FragentMyEvent newInterest(Activity activity , Context context, String type) {
        FragentMyEvent fragemntMyClub = new FragentMyEvent(activity, context);
        Bundle bundle = new Bundle();
        bundle.putString("class_type", type);
        fragemntMyClub.setArguments(bundle);
        return fragemntMyClub;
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
		myClubEventAdapter = new MyClubEventAdapter(mContext, R.layout.item_club_event_new);
		mPListView.setAdapter(myClubEventAdapter);
	}

	@Override
	protected void initEvents() {
        refresh();
        // Tapping retry on the load-failure view requests the current page again.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
	}

	@Override
	protected void initData() {
		httpRequest = new HttpRequest(mContext);
        // Only shows the loading state; the first request is sent by the location listener once a
        // fix arrives.
        loadFailView.loadStart();
	}

	private void httpData() {
		// Without a stored location the request goes out with empty latitude and longitude
		// strings; the page number is sent as a string.
		if(cityEntity!=null){
			httpRequest.sportActivityMember(2035, "/AppData/SportActivityMember/show/", "" + page, getType(),cityEntity.getLat(),cityEntity.getLng(), this);
		}else{
			httpRequest.sportActivityMember(2035, "/AppData/SportActivityMember/show/", "" + page, getType(), "", "", this);
		}
	}

	/**
     * 返回 fragment 类型
     */
	private String getType() {
		return getArguments().getString("class_type");
	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == 2035) {
			if (!TextUtils.isEmpty(result)) {
				try {

					RetMyClubEvent clubEventRet = JSON.parseObject(result, RetMyClubEvent.class);
					mPListView.onRefreshComplete();
					PageEntity pageEntity = clubEventRet.getPage();
					// Page 1 replaces the rows (first load, pull-to-refresh or a new location);
					// any other page appends to them.
					if (page == 1) {
						myClubEventAdapter.addFirst(clubEventRet.getList());
					} else { // 加载更多
						myClubEventAdapter.addMore(clubEventRet.getList());
					}
					// Example: curpage 1 of pagetotal 3 moves page to 2 and re-arms isStartNet;
					// curpage 3 of 3 sets page to 0, so onLastItemVisible stops requesting.
					if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
						page = page + 1;
                        isStartNet = true;
						footerView.hasMoreData();
					} else {
						page = 0;
						footerView.noMoreData();
					}
					// A total below 1 shows the empty message in place of the list and marks the
					// footer as empty.
					if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无活动");
						footerView.noData();
					} else {
                        loadFailView.loadCancle();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(mContext, R.string.data_err);
				}
			}
		}

	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		showShortToast(mContext, errMessage);
		if (httpResultCode == 2035) {
			mPListView.onRefreshComplete();
			// A first-page failure shows the full-screen retry view, while a later page shows
			// retry only in the footer and keeps the loaded rows. isStartNet stays false, so
			// further loads come only from the footer retry or a refresh.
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
		// The footer retry requests the same page again, since page is advanced only on success.
		httpData();
	}

	private void refresh() {
		mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
				page = 1;
				httpData();
			}
		});
		mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// isStartNet is cleared after each request and set again only when a page succeeds
				// with more to come, so repeated last-item callbacks send one request per page.
				if (page != 0 && isStartNet) {
					httpData();
                    isStartNet = false;
				}
			}
		});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer triggers requests after the fragment is
        // destroyed.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    private LocationClient mLocClient;
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private CityEntity cityEntity;

    private void initLocationClient() {
        // 定位初始化
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private boolean isStartNet=true;

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (location != null) {
                Log.d("", "==add====" + location.getAddrStr() + " city" + location.getCity());
                Log.d("", "==la====" + location.getLatitude());
                Log.d("", "==lo====" + location.getLongitude());
            }
            // Coordinates are stored and updates stopped only when the fix includes a city;
            // otherwise cityEntity keeps its previous value, possibly null, and the client is not
            // stopped here.
            if (!TextUtils.isEmpty(location.getCity())) {
                cityEntity = new CityEntity();
                cityEntity.setAddre(location.getAddrStr());
                cityEntity.setLat(String.valueOf(location.getLatitude()));
                cityEntity.setLng(String.valueOf(location.getLongitude()));
                mLocClient.stop();
            }
            // Every non-null callback, with or without a city, reloads from page 1 using whatever
            // location is stored.
            page = 1;
            httpData();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



}
