/*
 * Hosts a tab strip over a ViewPager of HomeClubEventFragment pages, one page per entry of the
 * club tab bar fetched from the server. setCityEntity either forwards the city to the existing
 * tabs or, when there are none yet, requests the bar. success caches the raw JSON, builds the tabs
 * once after a short delay and hands each tab the city, which starts its list load. newInterest
 * shares one static instance until onDestroy clears it, and a QQ verification request runs when a
 * logged-in user first sees the page.
 */
package com.pribero.aipingke.activity.playball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubBaiduMapActivity;
import com.pribero.aipingke.activity.club.ClubVerifyStartActivity;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubBarEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlayBallFragment extends BaseFragment implements HttpUtils.HttpCallBackListener{

	private ArrayList<Fragment> fragments;
	private ViewPager mViewPager;
	private HomeFragmentAdapter mHomeFragmentAdapter;
	private HttpRequest httpRequest;
	private PagerSlidingTabStrip mTabStrip;
	private List<String> topBar;
	private TextView mTvtvGoArena;
	private CityEntity cityEntity;
	private LoadFailView loadFailView;
	private TYSHttpRequest tysHttpRequest;
	private boolean isVisible = false;
	private boolean isShowBar = true;
	/**
	 * The shared instance returned by newInterest; onDestroy clears it only if it still points to
	 * the fragment being destroyed.
	 */
	public static PlayBallFragment mPlayBallFragment;
	
	public PlayBallFragment() {
		super();
	}
	public PlayBallFragment(Activity activity, Context context) {
		super(activity, context);
	}
	
	/**
	 * When an instance already exists it is returned as is, and the activity and context passed
	 * here are not used.
	 */
	public static PlayBallFragment newInterest(final Activity activity, final Context context) {
		if (mPlayBallFragment==null) {
			mPlayBallFragment =new PlayBallFragment(activity, context);
		}
		return mPlayBallFragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// QQ verification (CLUB_VERIFY_QQ_START) runs at most once per instance, and only when
		// shown once the view exists and logged in. The flag is cleared in onDestroy.
		if (mView != null && isVisibleToUser && isLogin()) {
			if (!isVisible) {
				isVisible = true;
				shouldSetQQ();
			}
		}
	}

	@Override
	protected void initViews() {
		loadFailView = new LoadFailView(mView, mActivity);
		mViewPager = (ViewPager)findViewById(R.id.pager_home_club);
		mTabStrip = (PagerSlidingTabStrip)findViewById(R.id.ps_home_club);
		mTvtvGoArena = (TextView)findViewById(R.id.tv_go_arena);
	}

	@Override
	protected void initEvents() {
		mTvtvGoArena.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_go_arena:
			startActivity(mContext, ClubBaiduMapActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		httpRequest = new HttpRequest(mContext);
		fragments= new ArrayList<Fragment>();
		topBar = new ArrayList<String>();
		loadFailView.loadStart();
		// The error view's retry fetches the tab bar again. No request is made here; the first one
		// comes from setCityEntity.
		loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
			@Override
			public void refresh() {
				httpRequest.GetHomeClubTopBar(HttpRequestCode.HTTP_HOME_CLUB_BAR_REQUEST, PlayBallFragment.this);
			}
		});
		// Reapplies the current hint now that the view exists, so the QQ check can run if the page
		// is already showing.
		setUserVisibleHint(getUserVisibleHint());
	}

	@Override
	public int setLayoutResId() {
		// Runs before the view exists, so nothing is requested from here; initData asks again.
		setUserVisibleHint(true);
		return R.layout.fragment_playball;
	}
	@Override
	public void success(int httpResultCode, String result) {  
		if (httpResultCode == HttpRequestCode.HTTP_HOME_CLUB_BAR_REQUEST) {
			loadFailView.loadCancle();
			if (!TextUtils.isEmpty(result)) {
				try {
					final List<ClubBarEntity> clubBarList = JSON.parseArray(result, ClubBarEntity.class);
					// The raw tab bar JSON is stored through SharedPreUtil before any tab is
					// built.
					SharedPreUtil.setClubEventBar(getActivity(), result);
					// Parsing happens before this point, so a parse error is caught below and
					// never reaches the Runnable, which builds the tabs 200 ms later on mHandler.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							addTab(clubBarList);
							if (isShowBar) {
								// Each tab receives the city, which resets its paging and sends
								// its first request.
								for (Fragment fragment : fragments) {
									HomeClubEventFragment homeClubEventFragment =(HomeClubEventFragment)fragment;
									homeClubEventFragment.setCityEntity(cityEntity);
								}
							}
						}
					},200);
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
		if (httpResultCode == HttpRequestCode.HTTP_HOME_CLUB_BAR_REQUEST) {
			loadFailView.loadFail();
		}else if (httpResultCode == HttpRequestCode.CLUB_VERIFY_QQ_START) {
			// An "err" code on the QQ check opens ClubVerifyStartActivity; any other failure only
			// shows the toast.
			if (errcode.equals("err")) {
				startActivity(mContext, ClubVerifyStartActivity.class);
			}
		}
	}

	private void addTab(List<ClubBarEntity> clubBarList) {
		// Tabs are created only while the list is empty, so a later bar response adds nothing once
		// they exist.
		if (AppUtil.isEmpty(fragments)) {
			if (clubBarList!=null&&clubBarList.size()>0) {
				for (int j = 0; j < clubBarList.size(); j++) {
					// Each tab title has two lines, show_time and then cn.
					topBar.add(clubBarList.get(j).getShow_time()+"\n"+clubBarList.get(j).getCn());
					fragments.add(HomeClubEventFragment.newInterest(mActivity, mContext, clubBarList.get(j).getSubmit(),getCityEntity()));
				}
				showTab();
			}
		}
	}

	private void showTab() {
		mHomeFragmentAdapter = new HomeFragmentAdapter(
				getChildFragmentManager(),mContext, fragments, topBar,null);
		// Converts 4 dp to pixels, for example 12 px at a density of 3.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);// 设置viewpager的外边距
		mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
		mTabStrip.setTextSize(AppUtil.dip2px(mContext, 12));
		mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 12));
		mTabStrip.setTabPaddingLeftRight(1);
		mViewPager.setAdapter(mHomeFragmentAdapter);
		// For n tabs, n-1 neighbours stay alive off screen, so each list keeps its state and
		// setCityEntity reaches fragments that are still running.
		mViewPager.setOffscreenPageLimit(fragments.size()-1);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setShouldExpand(true);
	}
	private void shouldSetQQ() {
		tysHttpRequest = new TYSHttpRequest(mContext);
		tysHttpRequest.verifyQQStart(HttpRequestCode.CLUB_VERIFY_QQ_START, this);
	}

	public CityEntity getCityEntity() {
		return cityEntity;
	}

	public void setCityEntity(CityEntity cityEntity) {
		Log.e("-============>","========setCityEntity====>");
		// While the fragment is detached the call is ignored entirely, and the city is not stored.
		if (getActivity()!=null) {
			this.cityEntity = cityEntity;
			if (fragments!=null&&fragments.size()>0) {
				for (Fragment fragment : fragments) {
					HomeClubEventFragment homeClubEventFragment =(HomeClubEventFragment)fragment;
					homeClubEventFragment.setCityEntity(cityEntity);
				}
			}else {
				// When there are no tabs yet, the bar is fetched; success then builds the tabs and
				// passes them this city.
				isShowBar = true;
				httpRequest = new HttpRequest(getActivity());
				httpRequest.GetHomeClubTopBar(HttpRequestCode.HTTP_HOME_CLUB_BAR_REQUEST, this);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isVisible = false;
		if (mPlayBallFragment == this) {
			mPlayBallFragment = null;
		}
	}
}
