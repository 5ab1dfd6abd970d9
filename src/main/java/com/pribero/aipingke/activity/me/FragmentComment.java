/*
 * Shows the user's own comments in a paged pull-to-refresh list, with a header that displays the
 * counts of good and oppose positions. Unlike the browse list, initData fetches page 1 at once.
 * Success replaces the list or appends to it and updates the header counts. It then moves the page
 * counter on, or sets it to 0 at the end. The isStartNet flag lets only one load-more request run
 * at a time, and it is reopened after errors so that scrolling can retry.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyCommentAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.RetUserComment;
import com.pribero.aipingke.model.me.UserCommentEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;

import java.util.ArrayList;

/**
 * 我的评论页面
 */

@SuppressLint("ValidFragment")
public class FragmentComment extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private PullToRefreshListView mPListView;
    private LoadFailView loadFailView;
    private HttpRequest httpRequest;
    private ListView mListView;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Next page to request: 1 replaces the list and refreshes the header, higher values append,
     * and 0 means every page has been loaded.
     */
    private int page = 1;
    private ListFooterView footerView;
    /**
     * Load-more gate: it is cleared when a load-more request is sent and reopened when more pages
     * are reported or a request fails.
     */
    private boolean isStartNet = true;
    /**
     * Header holding the good and oppose counts, inflated once in initViews but attached only on
     * the first successful page 1 response.
     */
    private View mViewTop;
    private TextView mTvGood;
    private TextView mTvOppose;

    public FragmentComment() {
    }

    public FragmentComment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    public static FragmentComment newInterest(Activity mActivity, Context mContext) {
        return new FragmentComment(mActivity, mContext);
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
        // Inflated without a parent because addHeaderView attaches it to the list later.
        mViewTop = getActivity().getLayoutInflater().inflate(R.layout.include_my_comment_top, null);
        mTvGood = (TextView) mViewTop.findViewById(R.id.tv_good);
        mTvOppose = (TextView) mViewTop.findViewById(R.id.tv_oppose);
        // The footer is added before the adapter is set, which older ListView versions require.
        mListView.addFooterView(footerView);
        mListView.setHeaderDividersEnabled(false);
        myCommentAdapter = new MyCommentAdapter(mContext, R.layout.item_mycomment);
        // The adapter is set on the pull-to-refresh wrapper, which passes it to the inner
        // ListView.
        mPListView.setAdapter(myCommentAdapter);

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

    }

    @Override
    protected void initData() {
        // httpRequest must exist before the httpData call below uses it.
        httpRequest = new HttpRequest(mContext);
        page = 1;
        loadFailView.loadStart();
        httpData();
    }

    private void httpData() {
        // Page numbers go to the server endpoint as strings, starting at 1.
        httpRequest.getUserAllComment(HttpRequestCode.GET_USER_ALLCOMMENT, "/AppData/My/getUserAllComment/", page + "", this);
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                page = 1;
                httpData();

            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Page 0 means all pages have been loaded; the gate keeps repeated last-item
                // events from sending duplicate requests.
                if (page != 0) {
                    // 上拉加载
                    if (isStartNet) {
                        httpData();
                        isStartNet = false;
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.GET_USER_ALLCOMMENT) {
            // An empty body skips all parsing and leaves the list, header and footer as they were.
            boolean empty = TextUtils.isEmpty(result);
            try {
                if (!empty) {
                    RetUserComment retUserComment = JSON.parseObject(result, RetUserComment.class);
                    ArrayList<UserCommentEntity> list = retUserComment.getList();
                    PageEntity pageEntity = retUserComment.getPage();

                    if (page == 1) {
                        // The pull-to-refresh list already holds its own loading header, so a
                        // count of 1 or less means mViewTop is not attached yet; this keeps
                        // repeated refreshes from adding it twice.
                        if (mListView.getHeaderViewsCount() <= 1) {
                            mListView.addHeaderView(mViewTop);
                        }
                        myCommentAdapter.addFirst(list);
                        mPListView.onRefreshComplete();
                        // Header counts are updated only on page 1 loads, taken from the
                        // positionCount part of the response.
                        mTvGood.setText(retUserComment.getPositionCount().getGood());
                        mTvOppose.setText(retUserComment.getPositionCount().getOppose());

                    } else {
                        myCommentAdapter.addMore(list);


                    }
                    // For example, curpage 2 of pagetotal 2 sets page to 0 and shows the no-more
                    // footer, while curpage 1 of 2 moves page to 2.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        isStartNet = true;
                        footerView.hasMoreData();
                    } else {
                        page = 0;
                        footerView.noMoreData();
                    }
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无评论");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                isStartNet = true;
                mPListView.onRefreshComplete();
                loadFailView.loadFail();
                footerView.noData();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Any failing request shows its message as a long toast.
        showLongToast(mContext, errMessage);
        if (httpResultCode == HttpRequestCode.GET_USER_ALLCOMMENT) {
            mPListView.onRefreshComplete();
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                // If a later page fails, the footer shows a failure and the gate is reopened, so
                // scrolling to the bottom requests the same page again.
                footerView.addDataFail();
                isStartNet = true;
            }
        }
    }
}
