/*
 * Shows the user's article browse history as a paged pull-to-refresh list with swipe-to-delete and
 * a batch-delete mode. initData shows the loading view and requests page 1 with
 * SHOW_ARTICLE_LIST_REQUEST; success fills or extends the adapter and uses the page entity's next
 * value to decide whether another page exists. Single and batch deletes both go through remove
 * with request code 2035, and a successful delete response reloads the list from page 1. The
 * select-all checkbox state is kept in isChecked and re-applied to the adapter after every page
 * load, and setOpen toggles the adapter's edit mode together with the bottom action bar.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListview;
import com.solvanix.swipemenulistview.SwipeMenu;
import com.solvanix.swipemenulistview.SwipeMenuCreator;
import com.solvanix.swipemenulistview.SwipeMenuItem;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.NewsPictureActivity;
import com.pribero.aipingke.adapter.me.MyBrowseArticleAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.BrowseArticleEntity;
import com.pribero.aipingke.model.me.ReBrowseArticleList;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.widget.ClearEditText;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentBrowseArticle extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

	private PullToRefreshSwipemenuListview mPListView;
	private ClearEditText mEtName;
	private CheckBox mCbRemove;
	private TextView mTvRemove;
	/**
	 * Next page to request; it becomes 0 after the last page, which blocks last-item loading until
	 * a refresh or a delete reloads page 1.
	 */
	private int page = 1;
	private int type = 0;
	private UserHttpRequest httpRequest;
	private ListFooterView footerView;
	private MyBrowseArticleAdapter browseArticleAdapter;
	private LoadFailView loadFailView;
	private SwipeMenuListView menuListView;
	private LinearLayout mRlBottom;
	/**
	 * Mirrors the select-all checkbox so rows from later page loads get the same checked state.
	 */
	private boolean isChecked=false;

	public FragmentBrowseArticle(Activity activity, Context context) {
		super(activity, context);
	}

	/**
	 * newInterest stores each new instance here before returning it, so this holds the most
	 * recently created one.
	 */
	private static FragmentBrowseArticle fragmentFavoriteArticle;

	public static FragmentBrowseArticle newInterest(Activity activity, Context context, int type) {
		fragmentFavoriteArticle = new FragmentBrowseArticle(activity, context);
		Bundle bundle = new Bundle();
		// getType reads this back from "web_type"; if the key is missing, Bundle.getInt yields 0.
		bundle.putInt("web_type", type);
		fragmentFavoriteArticle.setArguments(bundle);
		return fragmentFavoriteArticle;
	}

	@Override
	public int setLayoutResId() {
		return R.layout.fragment_favorite;
	}

	@Override
	protected void initViews() {
		type = getType();
		loadFailView = new LoadFailView(mView, mActivity);
		mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_list);
		mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
		mTvRemove = (TextView) findViewById(R.id.tv_remove);
		mEtName = (ClearEditText) findViewById(R.id.member_find);
		mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
		menuListView = mPListView.getRefreshableView();
		footerView = new ListFooterView(mContext);
		menuListView.addFooterView(footerView);
		footerView.setFooterListener(this);
		// Each row gets exactly one swipe item, so index 0 in the menu click listener is always
		// the delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The 100 dp button width is converted to pixels for the current screen density.
				deleteItem.setWidth(AppUtil.dip2px(mContext, 100));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(14);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		menuListView.setMenuCreator(creator);
		browseArticleAdapter = new MyBrowseArticleAdapter(mContext, R.layout.item_favorite);
		menuListView.setAdapter(browseArticleAdapter);
	}

	/**
	 * 返回 fragment 类型
	 */
	private int getType() {
		return getArguments().getInt("web_type");
	}

	@Override
	protected void initEvents() {
		refresh();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
		menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// delete
					BrowseArticleEntity news = (BrowseArticleEntity) browseArticleAdapter.getItem(position);
					// The log id is sent as an ids[] parameter, and the row leaves the adapter at
					// once without waiting for the reply; a successful reply then reloads page 1.
					remove("&ids[]="+news.getLog_id());
					browseArticleAdapter.removeOne(news);
					break;
				}
				return false;
			}
		});

		mTvRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty id string means no row is selected, so only a prompt is shown and no
				// request is sent.
				String idString = browseArticleAdapter.getRemoveID();
				if (!TextUtils.isEmpty(idString)) {
					remove(idString);
				} else {
					showShortToast(mContext, "请选项要删除的文章");
				}
			}
		});
		mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FragmentBrowseArticle.this.isChecked=isChecked;
				browseArticleAdapter.setAll(isChecked);
			}
		});
		mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the list's own adapter, so header rows are
				// accounted for; a null item, such as the footer, is ignored, and modules other
				// than photos or article open nothing.
				BrowseArticleEntity news = (BrowseArticleEntity) parent.getItemAtPosition(position);
				if (news != null) {
					if (News.PLUGIN_PHOTOS.equals(news.getModule())) {
						NewsPictureActivity.startAction(mContext, news.getId());
					} else if (News.ARTICLE.equals(news.getModule())) {
						WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentscount(), news.getModule(), 3);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		httpRequest = new UserHttpRequest(mContext);
        loadFailView.loadStart();
        // The first page is requested straight away, without waiting for a pull-to-refresh.
        httpData();
	}

	private void httpData() {
		httpRequest.showArticleList(HttpRequestCode.SHOW_ARTICLE_LIST_REQUEST, "" + page, this);
	}

	@Override
	public void success(int httpResultCode, String result) {

		if (httpResultCode == HttpRequestCode.SHOW_ARTICLE_LIST_REQUEST) {
			try {
				ReBrowseArticleList retFavoritesList = JSON.parseObject(result, ReBrowseArticleList.class);
				ArrayList<BrowseArticleEntity> list = retFavoritesList.getList();
				PageEntity pageEntity = retFavoritesList.getPage();
				// Page 1 replaces the rows and stops the refresh spinner; an empty list switches
				// to the no-records view.
				if (page == 1) {
					browseArticleAdapter.addFirst(list);
					mPListView.onRefreshComplete();
                    // setAll re-applies the select-all state so newly loaded rows match the
                    // checkbox; the later-page branch does the same after appending.
                    browseArticleAdapter.setAll(isChecked);
					if (AppUtil.isEmpty(list)) {
						loadFailView.noData("暂无浏览记录");
						footerView.noData();
					} else {
                        loadFailView.loadCancle();
					}

				} else {
					browseArticleAdapter.addMore(list);
                    browseArticleAdapter.setAll(isChecked);
				}
				// A next value of "#" ends paging by setting page to 0. Otherwise, after page 2
				// for example, page moves to 3 and isStartNet is re-armed for the next last-item
				// load. A null next throws and is handled by the catch below.
				if (!pageEntity.getNext().equals("#")) {
					page++;
                    isStartNet = true;
					footerView.hasMoreData();
				} else {
					page = 0;
					footerView.noMoreData();
				}

			} catch (Exception e) {
				e.printStackTrace();
				showShortToast(mContext, R.string.data_err);
				// Stops the spinner here too, so a parse error does not leave the list stuck in
				// the refreshing state.
				mPListView.onRefreshComplete();
			}

		} else if (httpResultCode == 2035) {
			if (!AppUtil.isEmpty(result)) {
				try {
					showShortToast(mContext, "" + result);
					page = 1;
					httpData();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		showShortToast(mContext, errMessage);
		if (httpResultCode == HttpRequestCode.SHOW_ARTICLE_LIST_REQUEST) {
			mPListView.onRefreshComplete();
			// A first-page failure shows the full-screen retry view; a later page only offers
			// retry in the footer and keeps the loaded rows.
			if (page == 1) {
				loadFailView.loadFail();
				footerView.noData();
			} else {
				footerView.addDataFail();
			}
		}
	}

	/**
	 * Example: with the adapter closed, isOpen is false, so edit mode is switched on and the
	 * bottom bar is shown; a second call closes it and hides the bar.
	 */
	public void setOpen() {
		boolean isOpen = browseArticleAdapter.isOpen();
		browseArticleAdapter.setOpen(!isOpen);
		mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);
	}

	private void remove(String ids) {
		// Shares request code 2035 with the delete branch in success, which is what triggers the
		// reload after deleting.
		httpRequest.deleteUserPlaylog(2035, ids, this);
	}

	public boolean isOpen() {
		return browseArticleAdapter.isOpen();
	}

	private void refresh() {
		mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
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

    private boolean isStartNet=true;
	@Override
	public void footerFail() {
		// The footer retry requests the same page again, since page is advanced only on success.
		httpData();
	}

}
