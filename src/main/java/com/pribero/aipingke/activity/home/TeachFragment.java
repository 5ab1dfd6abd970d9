/*
 * Shows a paged list of teaching news in a pull-to-refresh list, with header views above it and
 * navigation when an item is tapped. initData sends the first request through httpData, and
 * HttpRequest.homeNews reports back to success or fail. showUiData then parses a TopNewEntity and
 * either rebuilds the headers through showData (first page) or appends items (later pages). The
 * fields page, havingid, times and isStartNet are shared by the refresh, scroll and footer
 * listeners to decide what to fetch next. Successful first pages are cached in SharedPreUtil under
 * the title and getId(), and that cache is shown again when a first-page request fails with
 * errcode "600".
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.adapter.TopLineAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.NewInfoJsonEntity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.TopNewEntity;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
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
 * The fragment passes itself as the HTTP callback and as the footer listener, so responses and
 * footer retries come back to this same instance and its paging state.
 */
@SuppressLint("ValidFragment")
public class TeachFragment extends BaseFragment implements
		HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {
	private LoadFailView loadFailView;
	private ListFooterView footerView;
	private PullToRefreshListView mPListView;
	private HttpRequest httpRequest;
	/**
	 * Set to 0 before each first-page request and used as the page number sent to the server; -1
	 * marks that no more pages will be loaded.
	 */
	private int page = 1;
	private TopLineAdapter mTopLineAdapter;
	private ArrayList<News> mTeachList;
	private ArrayList<VideoSpecial> slideImageList;

	private ListView mListView;
	private HomeSearchView mViewSearch;
	private LiveListView liveListView;

	private AdveViewPager adveViewPager;
	private LinearLayout mLlTeach, mLlTeachClass, mLlLvTeach, mLlLvTeachClass;
	/**
	 * Read from each parsed response and sent back with the next request; it is empty until the
	 * first response arrives.
	 */
	private String havingid = "";
	private View hView, adverView;
	private LinearLayout tView;

	private LocalServiceView localServiceView;
	/**
	 * Stops repeated last-item-visible events from starting overlapping requests: it is cleared
	 * when a fetch starts and set again only when a response reports a next page.
	 */
	private boolean isStartNet = true;
	/**
	 * Counts parsed first pages and is sent as a string with every request.
	 */
	private int times = 0;
	private ArrayList<BarrageListEntity> videoLiveInfo;

	private View mViewAv;

	public TeachFragment() {
		super();
	}

	public TeachFragment(Activity activity, Context context) {
		super(activity, context);
	}

	/**
	 * "url" becomes the url argument of homeNews through getUrl, and "title" is used for the
	 * search bar, the cache key and the classification screen.
	 */
	public static TeachFragment newInterest(Activity activity, Context context,
			String types, String title, String id) {
		TeachFragment fragment = new TeachFragment(activity, context);
		Bundle bund = new Bundle();
		bund.putString("url", types);
		bund.putString("title", title);
		bund.putString("id", id);
		fragment.setArguments(bund);
		return fragment;

	}

	@Override
	public int setLayoutResId() {
		return R.layout.fragment_teach;
	}

	@Override
	protected void initViews() {
		loadFailView = new LoadFailView(mView, mActivity);
		mViewSearch = new HomeSearchView(mContext);
		mPListView = (PullToRefreshListView) findViewById(R.id.lv_home_tech);
		tView = (LinearLayout) findViewById(R.id.ll_teach_top);
		mLlTeach = (LinearLayout) findViewById(R.id.ll_suspend_top_tech);
		mLlTeachClass = (LinearLayout) findViewById(R.id.ll_suspend_top_class);

		// The inflated copy of the suspend bar is added as a list header and uses the same ids as
		// the fixed bar, so both copies reach the same onClick cases.
		hView = getActivity().getLayoutInflater().inflate(
				R.layout.include_tech_suspend, null);
		mLlLvTeach = (LinearLayout) hView
				.findViewById(R.id.ll_suspend_top_tech);
		mLlLvTeachClass = (LinearLayout) hView
				.findViewById(R.id.ll_suspend_top_class);

		footerView = new ListFooterView(mContext);
		footerView.setFooterListener(this);
		mListView = mPListView.getRefreshableView();
		mListView.addFooterView(footerView);
		localServiceView = new LocalServiceView(mContext);

		mTopLineAdapter = new TopLineAdapter(mContext, null);
		liveListView = new LiveListView(mContext);
		mListView.setAdapter(mTopLineAdapter);
		adveViewPager = new AdveViewPager(mContext);
		refresh();
	}

	@Override
	protected void initEvents() {

		mLlTeach.setOnClickListener(this);
		mLlTeachClass.setOnClickListener(this);
		mLlLvTeach.setOnClickListener(this);
		mLlLvTeachClass.setOnClickListener(this);
		mPListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Show the floating top bar once the in-list bar has scrolled away
				if (slideImageList != null && slideImageList.size() > 0) {
					// With slide images the in-list bar is added after the search view and the
					// pager, so it sits one position lower than without them; the fixed bar tView
					// appears once that position reaches the top.
					if (firstVisibleItem >= 3) {
						tView.setVisibility(View.VISIBLE);
					} else {
						tView.setVisibility(View.GONE);
					}
				} else {
					if (firstVisibleItem >= 2) {
						tView.setVisibility(View.VISIBLE);
					} else {
						tView.setVisibility(View.GONE);
					}
				}

			}
		});
		loadFailView.refresh(new LoadFailView.LoadRefreshLister() {

			@Override
			public void refresh() {
				httpData();
			}
		});
		mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter here wraps the header and footer views, and those rows are added
				// without data, so they return null and the null check skips them.
				News news = (News) parent.getAdapter().getItem(position);
				if (news != null) {
					// Dispatches on the item's table; the last startAction argument is 1 for
					// OTHER, 3 or 1 for ARTICLE depending on isComment, 2 for VIDEO, 5 or 1 for
					// MALL and 0 for QUAN_ZI.
					if (News.OTHER.equals(news.getTable())) {
						WebViewActivity.startAction(mContext, "",
								news.getUrl(), news.getId(),
								news.getCommentCount(), news.getTable(), 1);
					} else if (News.ARTICLE.equals(news.getTable())) {
						if ("yes".equals(news.getIsComment())) {
							WebViewActivity.startAction(mContext, "",
									news.getUrl(), news.getId(),
									news.getCommentCount(), news.getTable(), 3);
						} else {
							WebViewActivity.startAction(mContext, "",
									news.getUrl(), news.getId(),
									news.getCommentCount(), news.getTable(), 1);
						}
					} else if (News.VIDEO.equals(news.getTable())) {
						WebViewActivity.startAction(mContext, "",
								news.getUrl(), news.getId(),
								news.getCommentCount(), news.getTable(), 2);
					} else if (News.MALL.equals(news.getTable())) {
						if (!AppUtil.isEmpty(news.getInfo())) {
							try {
								// For mall items the goods id from the info JSON replaces the news
								// id and the comment count is empty; a malltype other than
								// "activity" or "detailed", or JSON that fails to parse, opens
								// nothing.
								NewInfoJsonEntity newInfoJsonEntity = JSONObject
										.parseObject(news.getInfo(),
												NewInfoJsonEntity.class);
								if ("activity".equals(newInfoJsonEntity
										.getMalltype())) {
									WebViewActivity.startAction(mContext, "",
											news.getUrl(), newInfoJsonEntity
													.getGoodsid(), "", news
													.getTable(), 1);
								} else if ("detailed"
										.equals(newInfoJsonEntity.getMalltype())) {
									WebViewActivity.startAction(mContext, "",
											news.getUrl(), newInfoJsonEntity
													.getGoodsid(), "", news
													.getTable(), 5);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (News.PLUGIN_PHOTOS.equals(news.getTable())) {
						NewsPictureActivity.startAction(mContext,
								news.getId());
					} else if (News.QUAN_ZI.equals(news.getTable())) {
						WebViewActivity.startAction(mContext, "",
								news.getUrl(), "", "", "", 0);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		httpRequest = new HttpRequest(mContext);
		// Overrides the field initializer so that the first response goes down the page-0 path in
		// showUiData.
		page = 0;
		loadFailView.loadStart();
		httpData();
	}

	private void httpData() {
		// page and times are converted to strings; havingid holds whatever the previous response
		// returned.
		httpRequest.homeNews(HttpRequestCode.HTTP_HOME_TEACH_REQUEST, getUrl(), ""
				+ page, havingid, times + "", this);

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
		Bundle b = new Bundle();
		// Each id exists on both the fixed bar and the in-list bar, so one case serves both.
		switch (v.getId()) {
		case R.id.ll_suspend_top_class:
			b.putInt("class_type", 2);
			b.putString("title", getTitle());
			startActivity(mContext, ActClassification.class, b);
			break;
		case R.id.ll_suspend_top_tech:
			b.putInt("type", 1);
			b.putString("title", "教学专辑");
			startActivity(mContext, ActTeach.class, b);
			break;
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == HttpRequestCode.HTTP_HOME_TEACH_REQUEST) {
			// An empty body is ignored; only non-empty results are parsed.
			if (!TextUtils.isEmpty(result)) {
				showUiData(result, true);
				Log.e("page============>", page + "");
			}
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		if (httpResultCode == HttpRequestCode.HTTP_HOME_TEACH_REQUEST) {
			mPListView.onRefreshComplete();
			// On the first page, errcode "600" shows the cached JSON with isSave false, so the
			// cache is not rewritten; other codes show the error and the failure view. Later pages
			// only mark the footer as failed, and its retry refetches the same page.
			if (page == 0) {
				if ("600".equals(errcode)) {
					String result = SharedPreUtil.getStringData(mContext,
							getTitle() + "_" + getId());
					showUiData(result, false);
					footerView.noData();

				} else {
					showLongToast(mContext, errMessage);
					loadFailView.loadFail();
				}
			} else {
				footerView.addDataFail();
			}
		}
	}

	/**
	 * Example: a first page whose next is not "#" rebuilds the headers, raises times to 1 and
	 * moves page from 0 to 1. A next of "#" or an empty news list sets page to -1, and a total
	 * below 1 shows the empty message.
	 */
	private void showUiData(String result, boolean isSave) {
		if (!TextUtils.isEmpty(result)) {
			try {
				TopNewEntity topNewEntity = JSON.parseObject(result,
						TopNewEntity.class);
				mTeachList = topNewEntity.getNewsList();
				havingid = topNewEntity.getHavingid();
				PageEntity pageEntity = topNewEntity.getPage();
				if (page == 0) {
					slideImageList = topNewEntity.getSlideImage();
					videoLiveInfo = topNewEntity.getVideoliveInfo();
					times++;
					localServiceView.setLocalData(topNewEntity.getAround());
					mPListView.onRefreshComplete();
					showData();
					if (isSave) {
						SharedPreUtil.saveString(mContext,
								getTitle() + "_" + getId(), result);
					}
				} else {
					mTopLineAdapter.addMore(mTeachList);
				}

				// A next link of "#" marks the last page.
				if (!pageEntity.getNext().equals("#")) {
					isStartNet = true;
					page++;
					footerView.hasMoreData();
				} else {
					page = -1;
					footerView.noMoreData();
				}
				if (AppUtil.isEmpty(topNewEntity.getNewsList())) {
					page = -1;
					footerView.noMoreData();
				}
				if (pageEntity.getTotal() < 1) {
					loadFailView.noData("暂无教学");
					footerView.noData();
				} else {
					loadFailView.loadCancle();
				}
				// A short first page cannot fill the list, so fetch the next one right away
				if (isSave && page == 1
						&& pageEntity.getCurpage() < pageEntity.getPagetotal()
						&& topNewEntity.getNewsList() != null
						&& topNewEntity.getNewsList().size() > 0
						&& topNewEntity.getNewsList().size() < 10) {
					// Example: the first page has 6 items, curpage 1 and pagetotal 3, so page 1 is
					// requested at once. Clearing isStartNet keeps the last-item listener from
					// sending a duplicate request, and cached data (isSave false) never chains.
					isStartNet = false;
					httpData();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (isSave) {
					footerView.noData();
					loadFailView.loadFail();
				}
				showShortToast(mContext, R.string.data_err);
			}
			Log.e("page============>", page + "");
		} else {
			loadFailView.loadFail();
		}
	}

	private void showData() {
		// Every header is removed before rebuilding so that a refresh does not stack duplicates;
		// the count left afterwards decides whether the search view, pager and bar are added again
		// when slides exist.
		mListView.removeHeaderView(mViewSearch);
		mListView.removeHeaderView(adveViewPager);
		mListView.removeHeaderView(hView);
		mListView.removeHeaderView(liveListView);
		mListView.removeHeaderView(localServiceView);
		int count = mListView.getHeaderViewsCount();
		Log.e("==", "count==" + count);
		if (slideImageList != null && slideImageList.size() > 0) {
			if (count == 1) {
				mListView.addHeaderView(mViewSearch);
				mListView.addHeaderView(adveViewPager);
				mListView.addHeaderView(hView);
				mListView.setHeaderDividersEnabled(false);
			}
			// The pager receives the new slide list on every first page, even when its header was
			// not added again.
			adveViewPager.setAdapter(slideImageList);
		} else {
			mListView.addHeaderView(mViewSearch);
			mListView.addHeaderView(hView);
		}
		// The live list header is added only when the response carries live entries.
		if (!AppUtil.isEmpty(videoLiveInfo)) {
			mListView.addHeaderView(liveListView);
			liveListView.setDateAdapter(videoLiveInfo);
		}
		// Always added last, so it stays directly above the news items.
		mListView.addHeaderView(localServiceView);
		mTopLineAdapter.addFirst(mTeachList);
		mTopLineAdapter.addFirst(mTeachList);
		mViewSearch.setSearch(getTitle(), 2);
		// Moves the list to index 1, past the view at index 0.
		mListView.setSelection(1);
	}

	/**
	 * Pull-to-refresh resets page to 0 so that the response rebuilds the list, and the last-item
	 * listener loads the next page only while page is not -1 and no fetch is running.
	 */
	private void refresh() {
		mPListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										AppUtil.getUpdataTime(mActivity));
						page = 0;
						httpData();
					}
				});
		mPListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						if (page != -1 && isStartNet) {
							httpData();
							// Set back to true by showUiData when the response reports another
							// page.
							isStartNet = false;
						}
					}
				});

	}

	@Override
	public void footerFail() {
		httpData();
	}

	/**
	 * mListView is null until initViews runs, so the call does nothing before then; any exception
	 * from scrolling is only printed.
	 */
	public void slideTop() {
		try {
			if (mListView != null) {
				mListView.smoothScrollToPosition(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
