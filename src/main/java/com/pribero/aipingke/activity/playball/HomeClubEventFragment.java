/*
 * Shows one paged list of club events for a single time value ("submit") and city, both taken from
 * the fragment arguments that newInterest sets. httpData sends the current page, the time and the
 * city (with reqNum) to the sport-club endpoint. success merges the nearby and own-club lists
 * through showUi, rebuilds the headers and the list when the answer is a first page, and appends
 * otherwise; it then advances paging from the server's page, flag and nflag. Pull-to-refresh,
 * setCityEntity and the first visible show restart from page 1, and reaching the list end loads
 * the next page. httpData sends nothing until initData has created httpRequest.
 */
package com.pribero.aipingke.activity.playball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.HomeClubEventAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.model.club.ClubEventRet;
import com.pribero.aipingke.model.club.EventAdvertiseEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.LocalServiceView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HomeClubEventFragment extends BaseFragment implements HttpUtils.HttpCallBackListener,
		ListFooterView.ListFooterListener{

	/**
	 * Next page to request; it becomes 0 once the server reports both flag and nflag as 0, which
	 * stops load-more. When page, flag and nflag all equal 1, success treats the answer as a
	 * first-page load.
	 */
	private int page = 1;
	private int flag = 1;
	private int nflag = 1;

	private LocalServiceView localServiceView;

	/**
	 * Holds only the batch that showUi built from the latest response; it is replaced each time,
	 * not accumulated, and then handed to the adapter.
	 */
	private ArrayList<ClubEventListEntity> allList = new ArrayList<ClubEventListEntity>();
	private PullToRefreshListView mPListView;
	private ListView mListView;
	private ListFooterView footerView;
	private HomeClubEventAdapter homeClubEventAdapter;

	private CityEntity cityEntity;
	private LoadFailView loadFailView;
	private TYSHttpRequest httpRequest;
	protected boolean isVisible;
	private User user;
	private int imgWidth;
	private ImageView mImageView;
	private EventAdvertiseEntity eventAdvertiseEntity;
	private ImageView mIvDel;
	/**
	 * Set when the user closes the ad, so later first-page loads leave the ad header out.
	 */
	private boolean isDel = false;
	private View imageLayout;
	/**
	 * Sent with the city parameters and incremented on every pull-to-refresh, so successive
	 * refreshes carry different values.
	 */
	private int reqNum = 1;

	/**
	 * Records whether the nearby and own-club section headers were already inserted since the last
	 * reset; both reset together with paging.
	 */
	private boolean isMyClub = false;
	private boolean isManageClub = false;
	private boolean isFirst = true;
	/**
	 * Guards load-more: it is cleared when a scroll-end request starts and set again only by a
	 * success that reports more pages, so repeated end-of-list events send one request.
	 */
	private boolean isStartNet = true;

	public HomeClubEventFragment(Activity activity, Context context) {
		super(activity, context);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible() is the Fragment check that the fragment is added and shown; the isVisible
		// field limits this automatic first load to once per instance.
		if (isVisible() && isVisibleToUser) {
			if (!isVisible) {
				isVisible = true;
				httpData();
			}
		}
	}

	public static HomeClubEventFragment newInterest(final Activity activity,
			final Context context, final String submit,
			final CityEntity cityEntity) {
		final HomeClubEventFragment clubEventFragment = new HomeClubEventFragment(
				activity, context);
		Bundle bundle = new Bundle();
		bundle.putString("submit", submit);
		bundle.putSerializable("city_entity", cityEntity);
		clubEventFragment.setArguments(bundle);
		return clubEventFragment;
	}


	@Override
	public int setLayoutResId() {
		// Any httpData reached from here sends nothing unless initData has already created
		// httpRequest.
		setUserVisibleHint(true);
		return R.layout.fragment_home_club_event;
	}

	@Override
	protected void initViews() {
		localServiceView = new LocalServiceView(mActivity);
		loadFailView = new LoadFailView(mView, mActivity);
		imgWidth = AppUtil.getWidth(mContext);
		user=SharedPreUtil.getUser(mContext);
		mPListView = (PullToRefreshListView) findViewById(R.id.lv_club_event); 
		mListView = mPListView.getRefreshableView();  
		footerView = new ListFooterView(mContext);
		mListView.setHeaderDividersEnabled(false);
		footerView.setFooterListener(this);
		mListView.addFooterView(footerView);
		// The ad header is inflated once and reused; showAdvertise and the close button add and
		// remove this same view.
		imageLayout=  getActivity().getLayoutInflater().inflate(R.layout.item_adver_image, null);
		mImageView = (ImageView)imageLayout.findViewById(R.id.imgView);
		mIvDel = (ImageView)imageLayout.findViewById(R.id.iv_del);
		homeClubEventAdapter = new HomeClubEventAdapter(allList, mContext);
		mPListView.setAdapter(homeClubEventAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initEvents() {
		// Installs the pull-to-refresh and end-of-list listeners that drive paging.
		refresh();
		
		mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		loadFailView.refresh(new LoadFailView.LoadRefreshLister() {

			@Override
			public void refresh() {
				httpData();
			}
		});
		mImageView.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
	}



	@Override
	protected void initData() {
		httpRequest = new TYSHttpRequest(mContext);
		cityEntity = getCity();
		// The loading overlay stays until success dismisses it or fail switches it to the error
		// view, whose retry calls httpData.
		loadFailView.loadStart();
	}

	private void httpData() {
		String paramsUrl="&time="+getSubmit();
		// The city, coordinates and reqNum are appended only when a city is known; the time value
		// is always sent.
		if (cityEntity!=null) {
			paramsUrl=paramsUrl+"&city="+cityEntity.getCode()+"&lng="+cityEntity.getLng()+"&lat="+
					cityEntity.getLat()+"&reqNum="+reqNum;
		}
		if (httpRequest!=null) {
			// The page is passed separately as text, and the answer comes back to success or fail
			// tagged HTTP_HOME_SPORT_CLUB_REQUEST.
			httpRequest.SportClub(HttpRequestCode.HTTP_HOME_SPORT_CLUB_REQUEST,"/AppData/SportClub/Home/",""+page, paramsUrl, this);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgView:
			// Uses the ad from the most recent first-page response.
			WebViewActivity.startAction(mContext, eventAdvertiseEntity.getTitle(),
					eventAdvertiseEntity.getUrl(), "", "", "", 0);
			break;
		case R.id.iv_del://广告删除
			isDel = true;
			mListView.removeHeaderView(imageLayout);
			break;
		default:
			break;
		}
	}
	private CityEntity getCity() {
		return (CityEntity) getArguments().getSerializable("city_entity");
	}
	private String getSubmit() {
		return getArguments().getString("submit");
	}

	@Override
	public void success(int httpResultCode, String result) {
		mPListView.onRefreshComplete();
		if (httpResultCode == HttpRequestCode.HTTP_HOME_SPORT_CLUB_REQUEST) {
			if (!TextUtils.isEmpty(result)) {
				try {
					ClubEventRet data= JSON.parseObject(result, ClubEventRet.class);
					mPListView.onRefreshComplete();
					// Taken before flag, nflag and page are overwritten below, so the empty check
					// further down still refers to the request that was just answered.
					boolean firstPage = page==1&&flag==1&&nflag==1;
					if (page==1&&flag==1&&nflag==1) {
						allList = showUi(data);
						eventAdvertiseEntity = data.getAdvertise();
						// The services header is removed first and re-added only when around data
						// exists, so it never stacks across refreshes.
						mListView.removeHeaderView(localServiceView);
						// The ad is shown only when hasAd is "1" and the user has not closed it;
						// otherwise any earlier ad header is dropped.
						if ("1".equals(eventAdvertiseEntity.getHasAd())&&!isDel) {
							showAdvertise(eventAdvertiseEntity);
						} else {
							mListView.removeHeaderView(imageLayout);
						}
						if (!AppUtil.isEmpty(data.getAround())) {
							localServiceView.setLocalData(data.getAround());
							mListView.addHeaderView(localServiceView);
						} 
						mListView.setHeaderDividersEnabled(false);
						homeClubEventAdapter.addFirst(allList);
					}else {
						allList = showUi(data);
						homeClubEventAdapter.addMore(allList);
					}
					flag = data.getFlag();
					nflag = data.getNflag();
					// The server's page replaces the local value and is advanced below. For
					// example, page 1 with flag 1 makes the next request page 2, while flag and
					// nflag both 0 set page to 0 and end loading.
					page = data.getPage();
					if (flag == 0&&nflag==0) {
						footerView.noMoreData();
						page = 0;
					} else {
						page = page + 1;
						isStartNet = true;
						footerView.hasMoreData();
					}
					// The empty view shows only on a first-page load when page is 0 or 1, both
					// lists are empty and there are no nearby services. Otherwise the loading
					// overlay is dismissed.
					if (firstPage&&(page==1||page==0)&&AppUtil.isEmpty(allList)&&AppUtil.isEmpty(data.getAround())) {
						loadFailView.noData("暂无活动");
						footerView.noData();
					}else {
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
		mPListView.onRefreshComplete();
		if (httpResultCode == HttpRequestCode.HTTP_HOME_SPORT_CLUB_REQUEST) {
			// A failure on page 1, which includes any refresh, shows the full-screen error with
			// retry. Later pages show the footer error, whose retry arrives through footerFail.
			if (page==1) {
				loadFailView.loadFail();
				footerView.noData();
			}else {
				footerView.addDataFail();
			}
		}
	}

	@Override
	public void footerFail() {
		// Requests the same page again, because page is advanced only on success.
		httpData();
	}
	private void showAdvertise(EventAdvertiseEntity eventAdvertiseEntity) {
		mListView.getHeaderViewsCount();
		// The view is removed before it is added, so it is never a header twice.
		mListView.removeHeaderView(imageLayout);
		mIvDel.setVisibility(View.VISIBLE);
		mListView.addHeaderView(imageLayout, null, true);
		mListView.setHeaderDividersEnabled(false);
		ImageLoader.getInstance().displayImage(eventAdvertiseEntity.getSrc(),mImageView, ImageLoadOptions.getImgOptions(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Scale the ad image height to the screen width, keeping its aspect ratio
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				// For example, imgWidth 1080 and a 750×300 image give a height of 1080*300/750 =
				// 432.
				params.height = imgWidth*loadedImage.getHeight()/loadedImage.getWidth();
				mImageView.setLayoutParams(params);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	private void refresh() {
		mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						AppUtil.getUpdataTime(getActivity()));// 更新刷新时间
				// Setting page, flag and nflag to 1 makes success treat the answer as a first
				// page, which replaces the list and headers; the section flags reset so the
				// headers are inserted again.
				page = 1;
				nflag = 1;
				flag = 1;
				isMyClub = false;
				isManageClub = false;
				reqNum++;
				httpData();
			}
		});
		mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// page 0 means there is no more data, and isStartNet blocks a second request while
				// one is outstanding.
				if (page != 0&&isStartNet) {
					flag = 1;
					nflag = 1;
					httpData();
					isStartNet = false;
				}
			}
		});
	}

	/**
	 * Builds one list: nearby events, then own-club events, each preceded by a dateType-1 header
	 * item that is inserted only until isMyClub or isManageClub is set. For example, a first page
	 * with nearby [a,b] and auth [c] gives [nearby header, a, b, own-club header, c], and a next
	 * page with nearby [d] gives just [d].
	 */
	private ArrayList<ClubEventListEntity> showUi(ClubEventRet data) {
		ArrayList<ClubEventListEntity> allList = new ArrayList<ClubEventListEntity>();
		ArrayList<ClubEventListEntity> authList = data.getAuth();
		ArrayList<ClubEventListEntity> nearbyList = data.getNearby();
		if (!AppUtil.isEmpty(nearbyList)) {
			if (!isMyClub) {
				ClubEventListEntity myClub = new ClubEventListEntity();
				myClub.setClubname("附近的活动");
				myClub.setDateType(1);
				// The header item is inserted into the response's own list object.
				nearbyList.add(0, myClub);
				isMyClub = true;
			}
			allList.addAll(nearbyList);
		}
		if (!AppUtil.isEmpty(authList)) {
			if (!isManageClub) {
				ClubEventListEntity manageClub = new ClubEventListEntity();
				manageClub.setClubname("我的俱乐部活动");
				manageClub.setDateType(1);
				authList.add(0, manageClub);
				isManageClub = true;
			}
			allList.addAll(authList);
			// Every own-club entry is marked as manager, including the header item when one was
			// just inserted.
			for (ClubEventListEntity eventListEntity : authList) {
				eventListEntity.setManager(true);
			}
		}
		return allList;
	}
	
	/**
	 * Sets dateType on each entry in place and returns the same list object.
	 */
	private ArrayList<ClubEventListEntity> authData(ArrayList<ClubEventListEntity> newList,int dateType) {
		ArrayList<ClubEventListEntity> list = newList;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setDateType(dateType);
		}
		return list;
	}

	public CityEntity getCityEntity() {
		return cityEntity;
	}

	/**
	 * A new city restarts from page 1, re-inserts the section headers and requests at once;
	 * PlayBallFragment calls this for each tab.
	 */
	public void setCityEntity(CityEntity cityEntity) {
		this.cityEntity = cityEntity;
		page = 1;
		flag = 1;
		nflag = 1;
		Log.e("---", "=========================>"+reqNum);
		isMyClub = false;
		isManageClub = false;
		isFirst =false;
		httpData();
	}

}
