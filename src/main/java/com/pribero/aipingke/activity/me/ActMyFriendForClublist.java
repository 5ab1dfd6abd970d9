/*
 * Shows a list of clubs from the friend-club endpoint in a pull-to-refresh list and opens the
 * chosen club's friend screen on tap. initView builds the title, list and adapter and wires the
 * events. initData shows the loading state and sends the first request, and both pull-to-refresh
 * and the LoadFailView retry button call httpData again. Replies arrive in success and fail, which
 * parse the JSON array into the adapter and switch LoadFailView between its empty, loaded and
 * failed states.
 */
package com.pribero.aipingke.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListview;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyClubListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.model.me.RetMyClub;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * me-俱乐部好友
 */
public class ActMyFriendForClublist extends BaseActivity implements
        HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleView;
    private PullToRefreshSwipemenuListview mPListView;
    private LoadFailView loadFailView;
    /**
     * Page number sent with each request. In this class it starts at 1 and is only ever set back
     * to 1, while onLastItemVisible treats 0 as no more pages.
     */
    private int page = 1;
    /**
     * Replaced with a new instance on every httpData call.
     */
    private UserHttpRequest httpRequest;
    private MyClubListAdapter clubListAdapter;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_friends_list;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("俱乐部好友");
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_friend);
        clubListAdapter = new MyClubListAdapter(mContext, R.layout.item_my_friend_for_clublist);
        mPListView.setAdapter(clubListAdapter);
        initEvent();
    }

    private void initEvent() {
        refresh();
        mPListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The item is read through the parent so the position uses the list's own
                        // indexing; a null item is ignored, so a tap that maps to no club does
                        // nothing.
                        ClubEventListEntity club =
                                (ClubEventListEntity) parent.getItemAtPosition(position);
                        if (club != null) {
                            // Opens the club friend screen for the tapped club, identified by its
                            // cid.
                            ActMyFriendForClub.startAction(baseActivity, club.getCid());
                        }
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
    public void initData() {
        // Shows the loading overlay before the first request; its retry callback, set in
        // initEvent, sends httpData again.
        loadFailView.loadStart();
        httpData();
    }

    /**
     * 好友的俱乐部列表
     */
    private void httpData() {
        httpRequest = new UserHttpRequest(mContext);
        // success uses INDEX_SPORTCLUB_CODE to recognise the reply. The page is sent as a string,
        // for example "1".
        httpRequest.myClubForFriend(HttpRequestCode.INDEX_SPORTCLUB_CODE, page + "", this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.INDEX_SPORTCLUB_CODE) {
            // A null or empty body is ignored, so the refresh spinner and loading overlay stay as
            // they were.
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The body is parsed directly as a JSON array of clubs; a body that is not an
                    // array throws and lands in the catch, which only shows a data-error toast.
                    List<ClubEventListEntity> mList = JSON.parseArray(result, ClubEventListEntity.class);
                    mPListView.onRefreshComplete();
                    // The adapter receives the whole parsed list even when it is empty, and only
                    // then is the empty-state message chosen.
                    clubListAdapter.addFirst(mList);
                    if (AppUtil.isEmpty(mList)) {
                        loadFailView.noData("暂无俱乐部");
                    } else {
                        loadFailView.loadCancle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mPListView.onRefreshComplete();
        // Only the first page shows the full failure view with its retry button, and page is never
        // moved past 1 in this class.
        if (page == 1) {
            loadFailView.loadFail();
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
                        String label = AppUtil.getUpdataTime(baseActivity);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // A pull always restarts from page 1 before requesting.
                        page = 1;
                        httpData();
                    }
                });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the end of the list sends a request for the current page whenever page
                // is not 0.
                if (page != 0) {
                    httpData();
                }
            }
        });
    }

    /**
     * 显示数据
     */
    private ArrayList<ClubEventListEntity> showUi(RetMyClub mEntity) {
        // Builds one list with the managed clubs first and the member clubs after them, skipping a
        // null or empty part. For example, 2 managed and 3 member clubs give 5 entries in that
        // order; if both are empty the result is an empty list.
        ArrayList<ClubEventListEntity> manageList = mEntity.getManage();
        ArrayList<ClubEventListEntity> sList = new ArrayList<ClubEventListEntity>();
        if (!AppUtil.isEmpty(manageList)) {
            sList.addAll(manageList);
        }
        ArrayList<ClubEventListEntity> myclubList = mEntity.getMyclub();
        if (!AppUtil.isEmpty(myclubList)) {
            sList.addAll(myclubList);
        }
        return sList;
    }

}
