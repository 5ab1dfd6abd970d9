/*
 * Shows a paged list of one user's comment entries, loaded through the user-center info request
 * and handed to UserDynamicAdapter. Pull-to-refresh reloads page 1, reaching the last row loads
 * the next page, and the footer's retry re-sends the current page. Two fields carry the paging
 * state: page holds the next page to ask for, or 0 once all pages are in, and isStartNet stops
 * repeat last-row loads until a reply arrives. Every request sends the uid field as it stands at
 * that moment, so setUid has to run before the views are built and the first request goes out.
 */
package com.pribero.aipingke.activity.user.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.UserDynamicAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.usercenter.UserInfoCommentEntity;
import com.pribero.aipingke.model.usercenter.UserInfoData;
import com.pribero.aipingke.myinterface.ScrollIntercept;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.AttachUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;

import java.util.List;

/**
 * 用户中心；动态界面
 */
@SuppressLint("ValidFragment")
public class UserDynamicFragment extends BaseFragment implements ListFooterView.ListFooterListener, HttpUtils.HttpCallBackListener {
    private HttpRequest aykHttpRequest;
    /**
     * Next page to request. success sets it to 0 after the last page, which turns off last-row
     * loading.
     */
    private int page = 1;
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private UserDynamicAdapter dynamicAdapter;
    private ListFooterView footerView;
    public static UserDynamicFragment userDynamicFragment;
    private ScrollIntercept scrollIntercept;
    private String uid;

    public UserDynamicFragment() {

    }

    /**
     * The activity and context go to BaseFragment, which provides the mActivity and mContext used
     * below for the footer, the adapter and toasts.
     */
    public UserDynamicFragment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * Builds a new fragment each time it is called. The uid and scroll intercept are set
     * afterwards through their setters.
     */
    public static UserDynamicFragment newInterest(Activity mActivity, Context mContext) {
        UserDynamicFragment userDynamicFragment = new UserDynamicFragment(mActivity, mContext);
        return userDynamicFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_user_dynamic;
    }

    /**
     * The footer is added before setAdapter because older ListView versions only accept footer
     * views added before the adapter is set. refresh() only installs the listeners; it does not
     * start a request.
     */
    @Override
    protected void initViews() {
        aykHttpRequest = new HttpRequest(getActivity());
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.user_dynamic_list);
        mListView = mRefreshListView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        mListView.addFooterView(footerView);
        dynamicAdapter = new UserDynamicAdapter(mActivity, R.layout.item_user_dynamic);
        mRefreshListView.setAdapter(dynamicAdapter);
        refresh();
    }

    @Override
    protected void initEvents() {
        // On each scroll callback, the result of AttachUtil.isAdapterViewAttach for the list goes
        // to the registered ScrollIntercept, if there is one, so a parent view can decide how to
        // handle touches.
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollIntercept != null) {
                    scrollIntercept.TouchMode(AttachUtil.isAdapterViewAttach(view));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Starts over from the first page, whatever page a previous session had reached.
        page = 1;
        httpData();
    }

    public void setScrollIntercept(ScrollIntercept scrollIntercept) {
        this.scrollIntercept = scrollIntercept;
    }

    /**
     * Puts the given entries at the top of the list. It then sets page to 2 so the next load asks
     * for the second page. page is set even when the adapter does not exist yet.
     */
    public void setCommentData(List<UserInfoCommentEntity> commentEntity) {
        if (dynamicAdapter != null) {
            dynamicAdapter.addFirst(commentEntity);
        }

        page = 2;
    }

    @Override
    public void footerFail() {
        httpData();
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    /**
     * Uses footerView, so it can only be called after initViews.
     */
    public void setNoMoreData() {
        footerView.noMoreData();
    }

    private void httpData() {
        // The page is sent as a decimal string, such as "2". The reply arrives in success or fail
        // under the USER_CENTER_INFO code.
        aykHttpRequest.userInfo(HttpRequestCode.USER_CENTER_INFO, uid, page + "", this);
    }

    private void refresh() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long currentTime = System.currentTimeMillis();
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(AppUtil.getUpdataTime(mActivity));
                page = 1;
                httpData();
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Log.d("", "=====page==fff===" + page);
                if (page != 0 && isStartNet) {
                    isStartNet = false;
                    httpData();
                }
            }
        });
    }

    /**
     * Cleared when a last-row load starts. It is set again only when a successful reply reports
     * more pages. After a failure it stays cleared, and footerFail, which calls httpData directly,
     * becomes the way to try again.
     */
    private boolean isStartNet = true;


    @Override
    public void success(int httpResultCode, String result) {
        try {
            // Ends the refresh spinner first, for both pull-to-refresh and paging replies.
            mRefreshListView.onRefreshComplete();
            switch (httpResultCode) {
                case HttpRequestCode.USER_CENTER_INFO:
                    UserInfoData userInfoData = JSONObject.parseObject(result, UserInfoData.class);
                    if (userInfoData != null) {
                        // The adapter gets the page that was requested, before it is advanced. For
                        // example, curpage 2 of pagetotal 5 moves page to 3 and reopens loading,
                        // while curpage 5 of 5 sets page to 0 and shows the footer's no-more-data
                        // state.
                        dynamicAdapter.addData(page, userInfoData.getCommentList());
                        if (userInfoData.getPage().getCurpage() < userInfoData.getPage().getPagetotal()) {
                            page++;
                            isStartNet = true;
                        } else {
                            page = 0;
                            footerView.noMoreData();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            footerView.addDataFail();
            showShortToast(mContext, R.string.data_err);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Does not set isStartNet again, so scrolling to the end will not retry. The footer's
        // retry will.
        mRefreshListView.onRefreshComplete();
        footerView.addDataFail();
        showShortToast(mContext, errMessage);
    }

}
