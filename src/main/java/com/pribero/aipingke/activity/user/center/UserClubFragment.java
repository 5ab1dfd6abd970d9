/*
 * Shows a paged, pull-to-refreshable list of clubs for the uid stored in the fragment arguments.
 * initViews builds the list with a footer and an empty adapter, initEvents installs the refresh,
 * last-item and scroll listeners, and initData requests page 1. Each response (2041) merges the
 * managed and joined club lists, replaces the rows on page 1 or appends them on later pages, and
 * advances page, or sets it to 0 after the last page. Scrolling reports AttachUtil's result to the
 * ScrollIntercept, and a failed footer retries the same page.
 */
package com.pribero.aipingke.activity.user.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.UserClubAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.model.me.RetMyClub;
import com.pribero.aipingke.myinterface.ScrollIntercept;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.AttachUtil;
import com.pribero.aipingke.view.ListFooterView;

import java.util.ArrayList;

/**
 * Lint is silenced because the fragment has a constructor with parameters.
 */
@SuppressLint("ValidFragment")
public class UserClubFragment extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private PullToRefreshListView mPListView;
    private ListView mListView;
    private HttpRequest httpRequest;
    private UserClubAdapter userClubAdapter;
    /**
     * Next page to request, starting at 1. A value of 0 means the last page has arrived and blocks
     * further load-more requests until a refresh resets it.
     */
    private int page = 1;
    private ListFooterView footerView;
    private ScrollIntercept scrollIntercept;

    /**
     * Holds the most recent instance built by newInterest; each call overwrites it.
     */
    public static UserClubFragment userClubFragment;

    public UserClubFragment() {
        super();
    }

    public UserClubFragment(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * The uid goes into the arguments bundle, and getUid reads it back on every request.
     */
    public static UserClubFragment newInterest(Activity activity, Context context, String uid) {
        userClubFragment = new UserClubFragment(activity, context);
        Bundle data = new Bundle();
        data.putString("uid", uid);
        userClubFragment.setArguments(data);
        return userClubFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_user_club;
    }

    @Override
    protected void initViews() {
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_club);
        mListView = mPListView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        // Adds the footer before the adapter is set, since older ListView versions require footers
        // to be added first.
        mListView.addFooterView(footerView);
        httpRequest = new HttpRequest(mContext);
        // Starts with null data until the first response arrives.
        userClubAdapter = new UserClubAdapter(null, mContext);
        mPListView.setAdapter(userClubAdapter);
    }

    private String getUid() {
        // Requires arguments set by newInterest; the no-argument constructor sets none.
        return getArguments().getString("uid");
    }

    @Override
    protected void initEvents() {
        refresh();
        mPListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollIntercept != null) {
                    // Reports on every scroll callback, so the parent's header drag tracks the
                    // list position continuously.
                    scrollIntercept.TouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        getData();
    }

    private void getData() {
        httpRequest.getClub(2041, page, getUid(), this);
    }


    public void setScrollIntercept(ScrollIntercept scrollIntercept) {
        this.scrollIntercept = scrollIntercept;
    }

    @Override
    public void success(int httpResultCode, String result) {
        try {
            if (httpResultCode == 2041) {
                RetMyClub retMyClub = JSON.parseObject(result, RetMyClub.class);
                // Stops the refresh spinner before the rows are updated, for pull-refresh and
                // load-more alike.
                mPListView.onRefreshComplete();
                ArrayList<ClubEventListEntity> clubEventListEntities = showUi(retMyClub);
                // Page 1 always goes through addFirst, even when empty. An empty first page also
                // shows the "no clubs joined" footer message.
                if (page == 1) {
                    if (AppUtil.isEmpty(clubEventListEntities)) {
                        userClubAdapter.addFirst(clubEventListEntities);
                        footerView.addDataFail("暂无加入的俱乐部");
                    } else {
                        userClubAdapter.addFirst(clubEventListEntities);
                    }

                } else {
                    userClubAdapter.addMore(clubEventListEntities);
                }
                // A haspage of 0 sets page to 0. Otherwise page is incremented, so after page 1
                // with more data the next request asks for page 2.
                if (retMyClub.getHaspage() == 0) {
                    page = 0;
                    footerView.noMoreData();
                } else {
                    page++;
                    footerView.hasMoreData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The page counter has not advanced here, so a footer retry asks for the same page
            // again.
            footerView.addDataFail();
            showShortToast(mContext, R.string.data_err);
        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == 2041) {
            mPListView.onRefreshComplete();
            if (page == 1) {
                // On the first page, an error message of exactly "[]" is treated as an empty
                // result rather than a failure.
                if ("[]".equals(errMessage)) {
                    footerView.addDataFail("暂无加入的俱乐部");
                } else {
                    footerView.addDataFail();
                }
            } else {
                footerView.addDataFail();
            }
        }

    }

    /**
     * Puts the managed clubs first, then the joined ones, and skips any list AppUtil.isEmpty
     * rejects. It returns a new list, which is never null.
     */
    private ArrayList<ClubEventListEntity> showUi(RetMyClub retMyClub) {
        ArrayList<ClubEventListEntity> clubEventListEntities1 = retMyClub.getManage();
        ArrayList<ClubEventListEntity> clubEventListEntities = new ArrayList<>();
        if (!AppUtil.isEmpty(clubEventListEntities1)) {
            clubEventListEntities.addAll(clubEventListEntities1);
        }
        ArrayList<ClubEventListEntity> clubEventListEntities2 = retMyClub.getMyclub();
        if (!AppUtil.isEmpty(clubEventListEntities2)) {
            clubEventListEntities.addAll(clubEventListEntities2);
        }
        return clubEventListEntities;
    }

    @Override
    public void footerFail() {
        // Retries with the current page value.
        getData();
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long time = System.currentTimeMillis();
                String label = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // initData resets page to 1 as well, so both paths start from the first page.
                page = 1;
                initData();
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Stops requests after the last page; a pull-to-refresh sets page back to 1.
                if (page != 0) {
                    getData();
                }
            }
        });
    }
}
