/*
 * Searches clubs by a keyword of at least two characters and shows the results in a paged
 * pull-to-refresh list. A search-button tap or a pull-down sets page to 1 and calls httpData,
 * which sends the search type from the launching intent, the page and the keyword under result
 * code 2041. On success, page 1 replaces the list and later pages are appended; then page either
 * advances or is set to 0 to stop paging. The fields page, keyword and isStartNet are shared by
 * the click handler, the text watcher, the list listeners and the callbacks, and together they
 * decide when load-more and pull-to-refresh may fire.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyClubAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubSearchData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.widget.ClearEditText;

import java.util.ArrayList;

public class ClubSearchActivity extends BaseActivity implements HttpUtils.HttpCallBackListener,
        ListFooterView.ListFooterListener {
    private TextView txBack, txSearch;
    private ListFooterView footerView;
    private ClearEditText etContent;
    private PullToRefreshListView mPullListView;
    private MyClubAdapter myClubAdapter;
    /**
     * Gate for load-more. It is cleared while a next-page request is in flight and set again only
     * by a success that reports another page. The text watcher also clears it while the box
     * differs from the searched keyword.
     */
    private boolean isStartNet = true;
    /**
     * Last keyword submitted by the search button. Requests send this value, not the live box
     * text, so paging continues the submitted search.
     */
    private String keyword = "";
    /**
     * page is the next page to request, and 0 means there are no further pages. It starts at 0, so
     * load-more does nothing before the first search. Example: a first search sends "1", and if
     * the response has a next link, page becomes 2 for the following load-more.
     */
    private int page, serarchType;
    private TYSHttpRequest tysHttpRequest;

    /**
     * Starts the screen with the search type stored under "clubType"; initData reads it back with
     * 0 as the default.
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, ClubSearchActivity.class);
        intent.putExtra("clubType", type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_search;
    }

    @Override
    public void initView() {
        txBack = (TextView) findViewById(R.id.tv_cancel);
        txSearch = (TextView) findViewById(R.id.tv_search);
        etContent = (ClearEditText) findViewById(R.id.et_search);
        mPullListView = (PullToRefreshListView) findViewById(R.id.club_search_list);
        txSearch.setOnClickListener(baseActivity);
        myClubAdapter = new MyClubAdapter(null, mContext);

        //设置适配器
        footerView = new ListFooterView(baseActivity);
        footerView.setFooterListener(this);
        ListView mListView = mPullListView.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        mListView.addFooterView(footerView);
        // The footer starts in its no-data state until a search returns results.
        footerView.noData();
        mPullListView.setAdapter(myClubAdapter);
        // Pull-to-refresh stays off until a search succeeds for the text currently in the box.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        txBack.setOnClickListener(baseActivity);
    }

    @Override
    public void initData() {
        refresh();
        serarchType = getIntent().getIntExtra("clubType", 0);
        tysHttpRequest = new TYSHttpRequest(baseActivity);
        etListener();
    }

    private void httpData() {
        // 2041 is the result code the success handler checks for, and the page number is sent as a
        // string.
        tysHttpRequest.clubSearch(2041, serarchType, "" + page, keyword, this);
    }

    private void refresh() {
        //下拉刷新设置
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("" + AppUtil.getUpdataTime(baseActivity));
                page = 1;
                httpData();
            }
        });
        //加载更多设置
        mPullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both checks are needed: page 0 means the last page was reached, and a false
                // isStartNet means a request is pending or the box no longer matches the keyword.
                // Clearing the flag before the request keeps repeated scroll events from sending
                // duplicate page requests.
                if (page > 0 && isStartNet) {
                    isStartNet = false;
                    httpData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == txBack.getId()) {
            finish();
        } else if (v.getId() == txSearch.getId()) {
            // keyword is replaced before the length check, so even a rejected entry becomes the
            // stored keyword.
            keyword = etContent.getText().toString().trim();
            // Input shorter than two characters after trimming gets a toast and sends no request.
            if (AppUtil.isEmpty(keyword) || keyword.length() < 2) {
                showShortToast("请输入最少两个关键字");
            } else {
                showLoadingDialog();
                AppUtil.clearInputMethod(etContent);
                page = 1;
                httpData();
            }
        }
    }

    private void etListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the box away from the searched keyword (compared without trimming)
                // disables pull-to-refresh and load-more. Typing back exactly the keyword enables
                // both again.
                if (AppUtil.isEmpty(s.toString()) || s.toString().length() < 2 || !s.toString().equals(keyword)) {
                    mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    isStartNet = false;
                } else {
                    mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    isStartNet = true;
                }
            }
        });
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        mPullListView.onRefreshComplete();
        // Pull-to-refresh is re-enabled only if the box still holds the keyword that was searched.
        if (keyword.equals(etContent.getText().toString().trim())) {
            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        try {
            if (httpResultCode == 2041) {
                ClubSearchData clubSearchData = JSON.parseObject(result, ClubSearchData.class);
                // Page 1 replaces the adapter contents, and any later page is appended.
                if (page == 1)
                    myClubAdapter.addFirst((ArrayList) clubSearchData.getData());
                else
                    myClubAdapter.addMore((ArrayList) clubSearchData.getData());
                //加载更多设置
                if (!clubSearchData.getPages().getNext().equals("#")) {
                    // A next link other than "#" means more pages remain, so page advances and
                    // load-more is reopened. "#" sets page to 0, which blocks load-more until a
                    // new search or refresh.
                    page++;
                    isStartNet = true;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    isStartNet = false;
                    footerView.noMoreData();
                }
            }
        } catch (Exception e) {
            // Parse failures, including a missing pages object, end here with a toast, and page
            // and isStartNet are left as they were.
            e.printStackTrace();
            showShortToast("解析数据出错");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        mPullListView.onRefreshComplete();
        footerView.addDataFail();
        showShortToast(errMessage);
    }

    @Override
    public void footerFail() {
        // Retries with the current page and keyword; a failure never changes page, so the same
        // page is requested again.
        httpData();
    }
}
