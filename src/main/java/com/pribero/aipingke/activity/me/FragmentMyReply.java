/*
 * Shows replies to the user's comments as a paged, pull-to-refresh list. The first fetch runs when
 * the fragment becomes visible to the user, after initData has shown the loading state and set
 * page 1. httpData posts the current page. success replaces the rows on page 1 or appends later
 * pages, then moves page forward or sets it to 0 once the last page is in. fail shows the failure
 * view or a footer retry state. page and isStartNet, shared by the scroll listener and the
 * callbacks, limit end-of-list loading to one request at a time.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyReplyAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.RetUserReplyComment;
import com.pribero.aipingke.model.me.UserReplyCommentEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;

import java.util.ArrayList;

/**
 * The constructor with arguments is why the ValidFragment lint warning is suppressed; the fragment
 * is built through newInterest.
 */
@SuppressLint("ValidFragment")
public class FragmentMyReply extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private PullToRefreshListView mPListView;

    private ListFooterView footerView;

    /**
     * Next page to request: 1 replaces the rows, and 0 means every page has been loaded.
     */
    private int page = 1;

    private HttpRequest httpRequest;

    private MyReplyAdapter myReplyAdapter;

    private LoadFailView loadFailView;

    private ListView mListView;

    /**
     * Blocks repeated next-page requests until success reports more pages or a next-page request
     * fails.
     */
    private boolean isStartNet = true;

    /**
     * The framework needs a public no-argument constructor to re-create a fragment.
     */
    public FragmentMyReply() {
    }

    public FragmentMyReply(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * Set on the first load so later visibility changes don't fetch again.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The initial fetch starts only here, once the fragment is added, shown and visible to the
        // user.
        if (isVisible() && isVisibleToUser && !isVisible) {
            isVisible = true;
            httpData();
        }
    }

    public static FragmentMyReply newInterest(Activity activity, Context context) {
        // Builds the instance with no arguments bundle.
        return new FragmentMyReply(activity, context);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initViews() {
        loadFailView = new LoadFailView(mView, mActivity);

        mPListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
        footerView = new ListFooterView(mContext);
        mListView = mPListView.getRefreshableView();
        // The footer is added to the inner list before the adapter is set on the pull-to-refresh
        // wrapper, so it shows under the rows.
        mListView.addFooterView(footerView);
        myReplyAdapter = new MyReplyAdapter(mContext, R.layout.item_my_reply);
        mPListView.setAdapter(myReplyAdapter);
    }

    @Override
    protected void initEvents() {
        refresh();

        loadFailView.refresh(new com.pribero.aipingke.view.LoadFailView.LoadRefreshLister() {

            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    @Override
    protected void initData() {
        httpRequest = new HttpRequest(mContext);

        // The loading state stays until success or fail replaces it.
        loadFailView.loadStart();
        page = 1;
    }

    private void httpData() {
        // The endpoint path and the page number, sent as a string.
        httpRequest.getUserReplyComment(HttpRequestCode.GET_USER_REPLYCOMMENT, "/AppData/My/getUserReplyComment/", page + "", this);
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                long updataTime = System.currentTimeMillis();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                page = 1;
                httpData();
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips the request once page is 0 or while a next-page load is pending.
                if (page != 0 && isStartNet) {
                    httpData();
                    isStartNet = false;
                }
            }
        });
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Row clicks are caught but take no action.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.GET_USER_REPLYCOMMENT) {

            // An empty body is skipped: no rows, paging state or views change.
            boolean empty = TextUtils.isEmpty(result);
            try {
                if (!empty) {
                    RetUserReplyComment retUserReplyComment = JSON.parseObject(result, RetUserReplyComment.class);
                    ArrayList<UserReplyCommentEntity> list = retUserReplyComment.getList();
                    PageEntity pageEntity = retUserReplyComment.getPage();
                    if (page == 1) {
                        myReplyAdapter.addFirst(list);
                        mPListView.onRefreshComplete();
                    } else {
                        myReplyAdapter.addMore(list);
                    }

                    // Example: curpage 1 of pagetotal 2 sets page to 2 and re-arms isStartNet;
                    // curpage 2 of 2 sets page to 0 and marks the footer as having no more data.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page ++;
                        isStartNet = true;
                        footerView.hasMoreData();
                    } else {
                        page = 0;
                        footerView.noMoreData();
                    }
                    // A total below 1 shows the "no replies" view and an empty footer; otherwise
                    // the loading view is hidden.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无回复");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                mPListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The error is shown for every request code, but only the reply list request updates the
        // views.
        showLongToast(mContext, errMessage);
        if (httpResultCode == HttpRequestCode.GET_USER_REPLYCOMMENT) {
            mPListView.onRefreshComplete();
            // A failed first page shows the failure view, whose refresh retries the request.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                // Re-arms isStartNet so reaching the end again retries the same page, since page
                // was not advanced.
                isStartNet = true;
                footerView.addDataFail();
            }
        }
    }

}
