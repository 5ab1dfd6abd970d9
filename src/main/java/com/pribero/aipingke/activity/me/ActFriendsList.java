/*
 * Shows a friend list in a pull-to-refresh list with swipe-to-delete rows, loaded page by page
 * from the server or, when the search box has text, filled from one unpaged search request. Every
 * reload path (onResume, pull-down, text change, retry view, footer retry, reaching the last row)
 * goes through httpData, and each reply comes back to success or fail keyed by request code. The
 * shared page field picks how a reply is applied: 1 replaces the rows, larger values append, and 0
 * means the last page has arrived. isStartNet lets the last-row trigger send only one request
 * until a reply reports more pages. Removing friends by swipe or through the bottom bar sends
 * their ids and drops the rows locally right away.
 */
package com.pribero.aipingke.activity.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.me.MyFriendListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.FriendEntity;
import com.pribero.aipingke.model.me.RetFriendsEnity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

import java.util.ArrayList;

public class ActFriendsList extends BaseActivity implements HttpUtils.HttpCallBackListener,
		ListFooterView.ListFooterListener {
	private TitleBarView mTitleBar;
	private PullToRefreshSwipemenuListview mPListView;
	private SwipeMenuListView menuListView;
	private MyFriendListAdapter myFriendListAdapter;
	/**
	 * Next page to request; 1 also means the reply replaces the rows instead of appending, and 0
	 * stops the last-row trigger.
	 */
	private int page = 1;
	private UserHttpRequest httpRequest;
	private ClearEditText mEtName;
	private LoadFailView loadFailView;
	/**
	 * Cleared when the last-row trigger sends a request and set again only by a page reply that
	 * reports more pages, so staying at the bottom does not send repeated loads.
	 */
	private boolean isStartNet = true;
	private TextView mTvRemove,mTvNum;
	private CheckBox mCbRemove;
	private ListFooterView footerView;
	/**
	 * Mirrors the select-all box so that rows arriving in later loads get the same checked state.
	 */
	private boolean isChecked;
	private View mViewAddFriends;
	private LinearLayout mRlBottom;
	@Override
	public int setlayoutResID() {
		return R.layout.activity_friends_list;
	}

	@Override
	public void initView() {
		mTitleBar = new TitleBarView(baseActivity);
		mTitleBar.setTitle("好友列表");
		loadFailView = new LoadFailView(this);
		mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_friend);
		mViewAddFriends = getLayoutInflater().inflate(R.layout.include_add_friend, null);
		mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
		mTvRemove = (TextView) findViewById(R.id.tv_remove);
		mEtName = (ClearEditText) findViewById(R.id.member_find);
		mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
		mTvNum = (TextView) mViewAddFriends.findViewById(R.id.tv_num);
		menuListView = mPListView.getRefreshableView();
		// Added as a list header, so it scrolls with the rows; tapping it opens the add-friend
		// screen.
		menuListView.addHeaderView(mViewAddFriends);
		footerView = new ListFooterView(mContext);
		footerView.setFooterListener(this);
		menuListView.addFooterView(footerView);
		mEtName.setVisibility(View.VISIBLE);
		// Each row gets a single swipe button, which is why the menu click handler only acts on
		// index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						249, 63, 37)));
				deleteItem.setWidth(AppUtil.dip2px(mContext, 100));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(14);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		menuListView.setMenuCreator(creator);
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen comes back to the front, for example
		// after returning from ActNewFridends, so the rows and the pending-request badge are
		// refreshed.
		page = 1;
		loadFailView.loadStart();
		httpData();
	}

	@Override
	public void initData() {
		httpRequest = new UserHttpRequest(mContext);
		myFriendListAdapter = new MyFriendListAdapter(mContext, R.layout.item_friend_list);
		menuListView.setAdapter(myFriendListAdapter);
	}

	@Override
	public void footerFail() {
		httpData();
	}

	/**
	 * Chooses the request from the search text: empty text asks for the current page, while any
	 * other text runs a search that sends no page number and replies with a flat array.
	 */
	private void httpData() {
		String name = mEtName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			httpRequest.showFriend(HttpRequestCode.GET_USER_FRIEND, "" + page,
					"2", this);
		} else {
			httpRequest.showSearchFriend(HttpRequestCode.SEARCH_USER_FRIEND, name, this);
		}
	}
	
	private void initEvent() {
		refresh();
		menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The row is removed locally without waiting for the REMOVE_FRIEND_CODE reply,
					// which success only shows as a toast.
					FriendEntity user = (FriendEntity) myFriendListAdapter.getItem(position);
					removeFriend(user.getFid());
					myFriendListAdapter.removeOne(user);
					break;
				default:
					break;
				}
				return false;
			}
		});
		mEtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts again at page 1, so clearing the box brings back the paged list
				// from its start.
				page = 1;
				httpData();
			}

		});

		loadFailView.refresh(new LoadFailView.LoadRefreshLister() {

			@Override
			public void refresh() {
				httpData();
			}
		});
		mTvRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty id string means no row is checked, so a prompt is shown and no request
				// is sent.
				String idString = myFriendListAdapter.getRemoveID();
				if (!TextUtils.isEmpty(idString)) {
					removeFriend(idString);
					myFriendListAdapter.removeAll();
				} else {
					showShortToast("请选项要删除的好友");
				}
			}
		});
		mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ActFriendsList.this.isChecked = isChecked;
				myFriendListAdapter.setAll(isChecked);
			}
		});
		mViewAddFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(ActNewFridends.class, null);
			}
		});
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header and footer were added with no data, so getItemAtPosition returns null
				// for them and the null check skips those taps.
				FriendEntity friendEntity = (FriendEntity) parent.getItemAtPosition(position);
				if (friendEntity != null) {
					UserCenterMainActivity.startUserCenterMainAcitivity(mContext, friendEntity.getFriend_id());
				}
			}
		});
	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == HttpRequestCode.GET_USER_FRIEND) {
			if (!TextUtils.isEmpty(result)) {
				try {
					RetFriendsEnity retFriends = JSON.parseObject(result, RetFriendsEnity.class);
					ArrayList<FriendEntity> list = retFriends.getList();
					PageEntity pageEntity = retFriends.getPage();
					// Page 1 replaces the rows, updates the pending-request badge from apply_count
					// and, if any friends came back, installs the edit toggle; later pages append.
					// In both cases setAll applies the current select-all state to the new rows.
					if (page == 1) {
						if (retFriends.getApply_count() > 0) {
							mTvNum.setVisibility(View.VISIBLE);
							mTvNum.setText(""+retFriends.getApply_count());
						} else {
							mTvNum.setVisibility(View.GONE);
						}
						myFriendListAdapter.addFirst(list);
						mPListView.onRefreshComplete();
						myFriendListAdapter.setAll(isChecked);
						if (list !=null && list.size() > 0) {
							mTitleBar.setRight("编辑", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// isOpen is read before it is toggled: from closed, the rows
									// open, the title button reads 取消 and the bottom remove bar
									// appears, and the next tap reverses all three.
									boolean isOpen = myFriendListAdapter.isOpen();
									myFriendListAdapter.setOpen(!isOpen);
									mTitleBar.setRight(isOpen ? "编辑" : "取消");
									mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);
								}
							});
						}
					} else {
						myFriendListAdapter.addMore(list);
						myFriendListAdapter.setAll(isChecked);
					}
					// Example: curpage 2 of pagetotal 3 moves page to 3 and re-arms the last-row
					// trigger, while curpage 3 of 3 sets page to 0.
					if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
						page ++;
						isStartNet = true;
						footerView.hasMoreData();
					} else {
						// page 0 marks that no further pages remain
						page = 0;
						footerView.noMoreData();
					}
					// A total below 1 switches to the empty-state view; otherwise the loading
					// overlay is dismissed.
					if (pageEntity.getTotal() < 1) {
						loadFailView.noData("暂无好友");
						footerView.noData();
					} else {
						loadFailView.loadCancle();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPListView.onRefreshComplete();
					showShortToast(R.string.data_err);
					loadFailView.loadCancle();
				}
			}
		} else if (httpResultCode == HttpRequestCode.SEARCH_USER_FRIEND) {
			if (!TextUtils.isEmpty(result)) {
				try {
					// Search results replace the rows, and the footer is set to no more data
					// because a search is not paged.
					ArrayList<FriendEntity> list = (ArrayList<FriendEntity>) JSON.parseArray(result, FriendEntity.class);
					myFriendListAdapter.addFirst(list);
					myFriendListAdapter.setAll(isChecked);
					mPListView.onRefreshComplete();
					loadFailView.loadCancle();
					footerView.noMoreData();
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(R.string.data_err);
					mPListView.onRefreshComplete();
					loadFailView.loadCancle();
					footerView.noMoreData();
				}
			}
		} else if (httpResultCode == HttpRequestCode.REMOVE_FRIEND_CODE) {
			// Removal replies are only shown as a toast, since the rows were already removed
			// locally.
			if (!TextUtils.isEmpty(result)) {
				try {
					showShortToast(result);
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(R.string.data_err);
					mPListView.onRefreshComplete();
					footerView.noMoreData();
				}
			}
		}
	}
	
	private void removeFriend(String ids) {
		httpRequest.removeFriend(HttpRequestCode.REMOVE_FRIEND_CODE, ids, this);
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		showShortToast(errMessage);
		if (httpResultCode == HttpRequestCode.GET_USER_FRIEND) {
			mPListView.onRefreshComplete();
			if (page == 1) {
				loadFailView.loadFail();
				footerView.noData();
			} else {
				footerView.addDataFail();
			}
		} 
	}

	private void refresh() {
		mPListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								AppUtil.getUpdataTime(baseActivity));
						// Resetting to page 1 makes the reply replace the rows instead of
						// appending them.
						page = 1;
						httpData();
					}
				});

		mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// page 0 means everything is loaded, and a cleared isStartNet means the
						// previous request from this trigger has not yet been answered with more
						// pages.
						if (page ==0 || !isStartNet) {
							return;
						}
						httpData();
						isStartNet = false;
					}
				});
	}
}
