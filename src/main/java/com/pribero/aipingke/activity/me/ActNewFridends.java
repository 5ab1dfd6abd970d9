/*
 * Lists incoming friend requests in a pull-to-refresh swipe-menu list and lets the user accept or
 * reject each one. A header view above the rows links to the contact-list and club-friend screens,
 * and a swipe menu gives each row a single delete action. Every onResume resets to page 1 and
 * reloads the list. The list requests use code 2032 and the accept and reject requests use their
 * own codes, and all of them return to success or fail, which tell them apart by code. Paging
 * depends on page, where 0 means the last page was reached, and on isStartNet, which blocks
 * duplicate next-page requests.
 */
package com.pribero.aipingke.activity.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.pribero.aipingke.adapter.me.NewFriendListAdapter;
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

import java.util.ArrayList;

/**
 * me--新的朋友
 */
public class ActNewFridends extends BaseActivity implements
        HttpUtils.HttpCallBackListener {

    private TitleBarView mTitleVew;
    private NewFriendListAdapter myFriendListAdapter;

    private PullToRefreshSwipemenuListview mPListView;

    /**
     * 1-based page to request next. success sets it to 0 once the server's current page reaches
     * its page total, which stops onLastItemVisible from loading more.
     */
    private int page = 1;
    private UserHttpRequest httpRequest;
    private LoadFailView loadFailView;
    /**
     * Guards paging: it is cleared when a next-page request is sent and set again when more
     * pages remain or the request fails, so scrolling cannot stack duplicate requests.
     */
    private boolean isStartNet = true;

    private View mViewTop;
    /**
     * Holds the footer state (more data, no more data, no data, failed) that success and fail set.
     */
    private ListFooterView footerView;

    private SwipeMenuListView menuListView;
    private TextView mTvAddContact;
    private TextView mTvAddClubContact;

    /**
     * These hold the row being rejected or accepted until the FRIEND_VERIFY_REFUSE_CODE or
     * FRIEND_VERIFY_ADD_CODE reply arrives; a second action before the reply overwrites them.
     */
    private FriendEntity refusedFriend, addFriend;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_add_friends;
    }

    @Override
    public void initView() {
        mTitleVew = new TitleBarView(baseActivity);
        loadFailView = new LoadFailView(this);
        mTitleVew.setTitle("新的朋友");
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_friend);
        // Inflated without a parent and added to the list as a header, so it scrolls with the
        // rows.
        mViewTop = getLayoutInflater().inflate(R.layout.include_add_friend_top, null);
        mTvAddContact = (TextView) mViewTop.findViewById(R.id.tv_contact);
        mTvAddClubContact = (TextView) mViewTop.findViewById(R.id.tv_club);
        footerView = new ListFooterView(mContext);

        menuListView = mPListView.getRefreshableView();
        // Added before the adapter is set in initEvent, because older ListView versions reject
        // header views added after setAdapter.
        menuListView.addHeaderView(mViewTop);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(AppUtil.dip2px(mContext, 70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);

        initEvent();
    }

    private void initEvent() {
        mTvAddContact.setOnClickListener(this);
        mTvAddClubContact.setOnClickListener(this);
        // The adapter is created here, so initEvent must run before any reply reaches success.
        myFriendListAdapter = new NewFriendListAdapter(mContext, R.layout.item_new_friend);
        menuListView.setAdapter(myFriendListAdapter);
        // step 2. listener item click event
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // deleteList
                    case 0:
                        refusedFriend = (FriendEntity) myFriendListAdapter.getItem(position);
                        // Status "0" rejects the request; the row is removed only after the server
                        // confirms with FRIEND_VERIFY_REFUSE_CODE.
                        httpRequest.friendVerify(HttpRequestCode.FRIEND_VERIFY_REFUSE_CODE, "0", refusedFriend.getFriend_id(), ActNewFridends.this);
                        break;
                }
                return false;
            }
        });


        // The retry button on the failure view sends the current page's list request again.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        refresh();
        menuListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap on the header maps to no data row and returns null here, so only
                        // real request rows open the user's profile.
                        FriendEntity info = (FriendEntity) parent.getItemAtPosition(position);
                        if (info != null) {
                            UserCenterMainActivity.startUserCenterMainAcitivity(mContext, info.getFriend_id());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume reloads the whole list whenever the user comes back
        // from a screen opened here.
        page = 1;
        loadFailView.loadStart();
        httpData();
    }

    @Override
    public void initData() {
        // Created here, before the first httpData call in onResume uses it.
        httpRequest = new UserHttpRequest(mContext);
    }

    private void httpData() {
        // success and fail match on 2032 for this list. The page is sent as a string.
        httpRequest.showFriend(2032, page + "", "0", this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_contact:
                // 添加通信录好友
                startActivity(ActAddMyContactList.class, null);
                break;
            case R.id.tv_club:
                startActivity(ActMyFriendForClublist.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == 2032) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    RetFriendsEnity retFriendsEnity = JSON.parseObject(result, RetFriendsEnity.class);
                    ArrayList<FriendEntity> mList = retFriendsEnity.getList();
                    PageEntity mPageEntity = retFriendsEnity.getPage();
                    // Page 1 replaces the rows with addFirst and ends the pull-to-refresh spinner;
                    // later pages are appended with addMore.
                    if (page == 1) {
                        myFriendListAdapter.addFirst(mList);
                        mPListView.onRefreshComplete();
                    } else {
                        myFriendListAdapter.addMore(mList);
                    }
                    // With curpage 1 and pagetotal 3, the next page becomes 2 and paging is
                    // re-armed. Once curpage reaches 3, page becomes 0 and the footer shows no
                    // more data.
                    if (mPageEntity.getCurpage() < mPageEntity.getPagetotal()) {
                        page++;
                        isStartNet = true;
                        footerView.hasMoreData();
                    } else {
                        page = 0;
                        footerView.noMoreData();
                    }
                    // The empty message depends on the server's total count, not on the size of
                    // this page.
                    if (mPageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无新的好友");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                    // Re-arms paging and clears the spinner and loading view so a bad reply does
                    // not leave the list stuck.
                    isStartNet = true;
                    mPListView.onRefreshComplete();
                    loadFailView.loadCancle();
                }
            }
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_ADD_CODE) {
            // Marks the accepted row with the same status "2" that myOnClickListener sent. The
            // result text is shown as the server's message.
            myFriendListAdapter.setSelect(addFriend, true, 2);
            showShortToast(result);
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_REFUSE_CODE) {
            // Removes the row that was saved when the delete item was tapped.
            myFriendListAdapter.removeOne(refusedFriend);
            showShortToast(result);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == 2032) {
            mPListView.onRefreshComplete();
            // A failed first page replaces the list with the retry view. A failed later page keeps
            // the rows, marks the footer and re-arms isStartNet, so the next scroll to the end
            // retries the same page, since page was not advanced.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
                isStartNet = true;
            }
            showShortToast(errMessage);
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_ADD_CODE) {
            showShortToast(errMessage);
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_REFUSE_CODE) {
            showShortToast(errMessage);
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        mPListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<SwipeMenuListView> refreshView) {
                        long time = System.currentTimeMillis();
                        String s = "上次刷新时间： ";
                        // The label shows the pull time formatted as month-day hour:minute.
                        String label = s
                                + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        page = 1;
                        httpData();
                    }
                });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both checks must pass: page 0 means there are no more pages, and a false
                // isStartNet means a next-page request is already out.
                if (page != 0 && isStartNet) {
                    httpData();
                    isStartNet = false;
                }
            }
        });
    }

    /**
     * Builds a click listener bound to one row. Clicking stores the row in addFriend and sends
     * status "2" under FRIEND_VERIFY_ADD_CODE; the reply then marks that row in the adapter.
     */
    public View.OnClickListener myOnClickListener(final FriendEntity item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend = item;
                httpRequest.friendVerify(HttpRequestCode.FRIEND_VERIFY_ADD_CODE, "2", addFriend.getFriend_id(), ActNewFridends.this);
            }
        };
    }

}
