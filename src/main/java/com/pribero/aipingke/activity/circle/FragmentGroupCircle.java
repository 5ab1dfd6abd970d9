/*
 * Shows a paged list of groups under an optional advert header, fetched 10 at a time through
 * ARTICLES_GROUP, with pull-to-refresh, load-more at the list end, and a cached first page.
 * Requests start from setUserVisibleHint, from the retry views, and from onResume when the
 * logged-in user changes. Every reply comes back through success or fail. The page field is the
 * shared cursor: 1 replaces the list, a higher value appends, and -1 means the server reported no
 * next page. initViews must run before initData, because initData uses loadFailView.
 */
package com.pribero.aipingke.activity.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.circle.GroupCircleAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.cricle.GroupCircleObj;
import com.pribero.aipingke.model.cricle.GroupCricleEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.QuanZiHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentGroupCircle extends BaseFragment implements ListFooterView.ListFooterListener,
        HttpUtils.HttpCallBackListener {

    private PullToRefreshListView mPListView;
    /**
     * Set when the first visible load is sent; nothing in this class clears it.
     */
    protected boolean isVisible;
    private ListView mListView;
    private GroupCircleAdapter groupCircleAdapter;
    private LoadFailView loadFailView;
    private QuanZiHttpRequest quanZiHttpRequest;
    /**
     * 广告
     */
    private AdveViewPager adverView;
    private ListFooterView footerView;
    /**
     * User at the last load; onResume compares uids with it to decide whether to reload.
     */
    private User user;
    /**
     * Holds the instance most recently built by newInterest.
     */
    private static FragmentGroupCircle fragmentGroupCircle;

    private int page = 1;
    /**
     * Starts true so the first scroll to the end may load. It is cleared when a load-more is sent
     * and set again only when a reply shows a further page.
     */
    private boolean isStartNet = true;

    public FragmentGroupCircle() {
    }

    public FragmentGroupCircle(Activity activity, Context mContext) {
        super(activity, mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the page is shown once its view exists (initData asks again for
        // a direct jump); isVisible stays true afterwards, so later tab switches do not reload.
        if (mView != null && isVisibleToUser) {
            if (!isVisible) {
                isVisible = true;
                httpData();
            }
        }

    }

    /**
     * Builds the fragment with the two-argument constructor and keeps it in the static field.
     */
    public static FragmentGroupCircle newInterest(Activity activity, Context mContext) {
        fragmentGroupCircle = new FragmentGroupCircle(activity, mContext);
        return fragmentGroupCircle;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_top_line;
    }

    @Override
    protected void initViews() {
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_top_line);
        user = SharedPreUtil.getUser(mContext);
        adverView = new AdveViewPager(mContext);
        loadFailView = new LoadFailView(mView, mActivity);
        footerView = new ListFooterView(mContext);
        footerView.setFoolterBg(R.color.bg_ui_color);
        footerView.setFooterListener(this);
        mListView = mPListView.getRefreshableView();
        mListView.addFooterView(footerView);
        mListView.setDividerHeight(0);
        groupCircleAdapter = new GroupCircleAdapter(mContext);
        mPListView.setAdapter(groupCircleAdapter);
    }

    @Override
    protected void initEvents() {
        refresh();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {

            @Override
            public void refresh() {
                page = 1;
                httpData();
            }
        });
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the advert header, so the item is taken from the parent
                // instead of by adapter index. Only rows with a non-empty id open their url.
                GroupCricleEntity groupCricleEntity = (GroupCricleEntity) parent.getItemAtPosition(position);
                if (groupCricleEntity != null && !AppUtil.isEmpty(groupCricleEntity.getId())) {
                    WebViewActivity.startAction(mContext, "", groupCricleEntity.getUrl(), "", "","",0);
                }
            }
        });

    }

    @Override
    protected void initData() {
        quanZiHttpRequest = new QuanZiHttpRequest(mContext);
        loadFailView.loadStart();
        // The first load comes from setUserVisibleHint, here too when the page is already shown,
        // or from onResume after a user change.
        page = 1;
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        User newUser = SharedPreUtil.getUser(mContext);
        // Page 1 is reloaded only while logged in and when either user is null or the uids differ,
        // for example after switching accounts.
        if (isLogin()) {
            if (user == null || newUser == null || !user.getUid().equals(newUser.getUid())) {
                user = newUser;
                page = 1;
                httpData();
            }
        }
        if (adverView != null) {
            // Restarts the advert sliding that onPause stops.
            adverView.setIsslide(true);
        }
    }

    private void httpData() {
        // Pages are 10 items each.
        quanZiHttpRequest.articlesGroup(HttpRequestCode.ARTICLES_GROUP, page, 10, this);
    }

    @Override
    public void footerFail() {
        httpData();
    }

    /**
     * 设置刷新监听
     */
    private void refresh() {

        // Pull-down always restarts at page 1, so its reply replaces the list and the advert
        // header.
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                final long currentTimeMillis = System.currentTimeMillis();
                ILoadingLayout loadingLayoutProxy = refreshView.getLoadingLayoutProxy();
                loadingLayoutProxy.setLastUpdatedLabel(AppUtil.getUpdataTime(mActivity));
                page = 1;
                httpData();
            }
        });
        // 滑动到底部，更多加载
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // isStartNet is cleared before sending, so repeated end-of-list events while a
                // request is out send nothing more. page -1 stops loading once the last page has
                // arrived.
                if (page != -1 && isStartNet) {
                    isStartNet = false;
                    httpData();
                }

            }
        });
    }

    public void success(int httpResultCode, String result) {

        // showUiData catches its own parse errors. This catch handles anything else thrown and
        // shows a data-error toast and the failure view.
        if (HttpRequestCode.ARTICLES_GROUP == httpResultCode) {
            try {
                showUiData(result, true);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                loadFailView.loadFail();
            }

        }

    }

    /**
     * Builds the page-1 rows: a header with the joined count, the joined groups, a header with the
     * page total, then all groups. Each header has group type 1 and is inserted into the parsed
     * list itself, and a section is left out when its list is empty. For example, 2 joined groups
     * and 5 listed groups give 9 rows.
     */
    private ArrayList<GroupCricleEntity> dealData(GroupCircleObj groupCircleObj) {
        ArrayList<GroupCricleEntity> myGroupList = groupCircleObj.getMy_group_list();
        ArrayList<GroupCricleEntity> allList = new ArrayList<GroupCricleEntity>();
        if (!AppUtil.isEmpty(myGroupList)) {
            GroupCricleEntity groupCricleEntity = new GroupCricleEntity();
            groupCricleEntity.setGroup_name("我加入的 (" + groupCircleObj.getMy_group_count() + ")");
            groupCricleEntity.setGroupType(1);
            myGroupList.add(0, groupCricleEntity);
            allList.addAll(myGroupList);
        }
        ArrayList<GroupCricleEntity> groupList = groupCircleObj.getGroup_list();
        if (!AppUtil.isEmpty(groupList)) {
            GroupCricleEntity groupCricleEntity = new GroupCricleEntity();
            groupCricleEntity.setGroup_name("全部小组 (" + groupCircleObj.getPage().getTotal() + ")");
            groupCricleEntity.setGroupType(1);
            groupList.add(0, groupCricleEntity);
            allList.addAll(groupList);
        }

        return allList;

    }

    /**
     * On page 1 with error code "600", the first page last saved by showUiData is shown without
     * saving it again. Other page-1 errors show the failure view. On later pages the footer shows
     * its failure state and page is left unchanged, so footerFail asks for the same page again.
     */
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mPListView.onRefreshComplete();
        if (page == 1) {
            if ("600".equals(errcode)) {
                String result = SharedPreUtil.getStringData(mContext, "home_group_circle");
                if (!AppUtil.isEmpty(result)) {
                    showUiData(result, false);
                } else {
                    loadFailView.loadFail();
                }
            } else {
                loadFailView.loadFail();
            }
            showLongToast(mContext, errMessage);
        } else {
            showLongToast(mContext, errMessage);
            footerView.addDataFail();
        }
    }

    /**
     * Page 1 replaces the adapter rows with dealData's output, resets the advert header and, when
     * isSave is true, caches the raw JSON under "home_group_circle". Later pages append only
     * getGroup_list, without header rows. A next value of "#" sets page to -1; any other value
     * advances page and re-opens load-more. A page total below 1 shows the empty view.
     */
    private void showUiData(String result, boolean isSave) {
        // An empty result changes nothing, including the refresh and loading views.
        boolean empty = AppUtil.isEmpty(result);
        try {
            if (!empty) {
                GroupCircleObj groupCircleObj = JSON.parseObject(result, GroupCircleObj.class);
                PageEntity pageEntity = groupCircleObj.getPage();
                if (page == 1) {
                    mPListView.onRefreshComplete();
                    showData(groupCircleObj.getAd_list());
                    groupCircleAdapter.addFirst(dealData(groupCircleObj));
                    if (isSave) {
                        SharedPreUtil.saveString(mContext, "home_group_circle", result);
                    }
                } else {
                    groupCircleAdapter.addMore(groupCircleObj.getGroup_list());
                }
                if (!"#".equals(pageEntity.getNext())) {
                    isStartNet = true;
                    page++;
                    footerView.hasMoreData();
                } else {
                    page = -1;
                    footerView.noMoreData();
                }
                if (pageEntity.getPagetotal() < 1) {
                    loadFailView.noData("");
                    footerView.noData();
                } else {
                    loadFailView.loadCancle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(mContext, R.string.data_err);
            loadFailView.loadFail();
        }
    }

    private void showData(ArrayList<VideoSpecial> adv) {
        // The header is removed first, so repeated page-1 loads never add it twice. It is added
        // back only when the reply has adverts.
        mListView.removeHeaderView(adverView);
        if (!AppUtil.isEmpty(adv)) {
            mListView.addHeaderView(adverView);
            adverView.setAdapter(adv);
        }
    }

    public void slideTop() {
        try {
            // Any exception is printed and the scroll is skipped.
            mListView.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adverView != null) {
            // Stops advert sliding while the fragment is paused.
            adverView.setIsslide(false);
        }
    }
}
