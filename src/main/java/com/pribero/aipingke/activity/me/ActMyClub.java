/*
 * Loads the user's clubs page by page into a pull-to-refresh list, merging each reply's managed
 * and joined clubs into one list with a heading row before each group. isLoading stops scrolling
 * from sending a second request while one is pending. page is 1 on refresh, is raised while the
 * server reports more, and is 0 once it reports none. isMyClub and isManageClub let each heading
 * be inserted only once per refresh cycle, and pull-to-refresh clears them. The title bar's right
 * action, labelled for creating a club, opens a web page, and the search box opens the club search
 * screen.
 */
package com.pribero.aipingke.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubSearchActivity;
import com.pribero.aipingke.adapter.me.MyClubAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.model.me.RetMyClub;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * Description:我的俱乐部
 */
public class ActMyClub extends BaseActivity implements ListFooterView.ListFooterListener, HttpUtils.HttpCallBackListener {

    private PullToRefreshListView mPListView;
    private HttpRequest httpRequest;
    private int page = 1;
    /**
     * True from httpData until success or fail for MYCLUB_CODE clears it.
     */
    private boolean isLoading = false;
    private MyClubAdapter myClubAdapter;
    private TitleBarView mTitleBar;
    private ListFooterView footerView;
    private int type;
    private ListView mListView;
    private LoadFailView loadFailView;
    private TextView txSearch;
    /**
     * Set once the matching heading row has been added, so later pages do not repeat it.
     */
    private boolean isMyClub = false;
    private boolean isManageClub = false;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_club;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        type = getIntent().getIntExtra("clubType", 0);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("我的俱乐部");
        // baseActivity is the click listener for both the right title action and the search box;
        // onClick below dispatches on their ids.
        mTitleBar.setRight("创建俱乐部", baseActivity);
        txSearch = (TextView) findViewById(R.id.club_search);
        txSearch.setOnClickListener(baseActivity);
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_club);
        mListView = mPListView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        mListView.setHeaderDividersEnabled(false);//顶部分割线不显示
        footerView.setFooterListener(this);
        mListView.addFooterView(footerView);
        myClubAdapter = new MyClubAdapter(null, mContext);
        mPListView.setAdapter(myClubAdapter);
        refresh();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    @Override
    public void initData() {
        loadFailView.loadStart();
        httpRequest = new HttpRequest(mContext);
        httpData();
    }

    private void httpData() {
        isLoading = true;
        // The page counter is sent as text, e.g. "2" for the second page.
        httpRequest.myClub(HttpRequestCode.MYCLUB_CODE, "" + page, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.MYCLUB_CODE) {
            // isLoading is cleared before parsing, so an empty or bad reply still lets the next
            // scroll try again. An empty body changes nothing else.
            isLoading = false;
            if (!TextUtils.isEmpty(result)) {
                try {
                    RetMyClub retMyClub = JSON.parseObject(result, RetMyClub.class);
                    mPListView.onRefreshComplete();
                    ArrayList<ClubEventListEntity> list = showUi(retMyClub);
                    // Pages after the first are appended. On page 1, an empty merged list shows
                    // the empty view and closes the footer; otherwise the rows replace the list.
                    if (page > 1) {
                        myClubAdapter.addMore(list);
                    } else {
                        if (AppUtil.isEmpty(list)) {
                            loadFailView.noData("暂无俱乐部");
                            footerView.noMoreData();
                        } else {
                            myClubAdapter.addFirst(list);
                            loadFailView.loadCancle();
                        }

                    }
                    // haspage 0 ends paging by setting page to 0; any other value moves on to the
                    // next page number.
                    if (retMyClub.getHaspage() == 0) {
                        page = 0;
                        footerView.noMoreData();
                    } else {
                        page++;
                        footerView.hasMoreData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailView.loadFail();
                    showShortToast(R.string.data_err);
                }
            }
        }
    }

    /**
     * 重新组装数据集
     *
     * @param retMyClub
     */
    private ArrayList<ClubEventListEntity> showUi(RetMyClub retMyClub) {
        // Managed clubs come first, then joined clubs. Example: page 1 with manage [A] and myclub
        // [B, C] gives [managed heading, A, joined heading, B, C], while a later page with manage
        // [D] gives just [D] because isManageClub is already set.
        ArrayList<ClubEventListEntity> allList = new ArrayList<>();

        ArrayList<ClubEventListEntity> authList = retMyClub.getManage();
        if (!AppUtil.isEmpty(authList)) {
            if (!isManageClub) {
                ClubEventListEntity clubEventListEntity = new ClubEventListEntity();
                clubEventListEntity.setClubname("我管理的俱乐部");
                // Heading rows are the only rows this code gives dateType 1; they carry nothing
                // but a club name.
                clubEventListEntity.setDateType(1);
                authList.add(0, clubEventListEntity);
                isManageClub = true;
            }
            allList.addAll(authList);
            // The loop runs after the heading is inserted, so the heading gets is_manager 1 along
            // with every managed club. Joined clubs keep whatever is_manager the reply carried.
            for (ClubEventListEntity eventListEntity : authList) {
                eventListEntity.setIs_manager(1);
            }
        }
        ArrayList<ClubEventListEntity> nearbyList = retMyClub.getMyclub();
        if (!AppUtil.isEmpty(nearbyList)) {
            if (!isMyClub) {
                ClubEventListEntity clubEventListEntity = new ClubEventListEntity();
                clubEventListEntity.setClubname("我加入的俱乐部");
                clubEventListEntity.setDateType(1);
                nearbyList.add(0, clubEventListEntity);
                isMyClub = true;
            }
            allList.addAll(nearbyList);
        }
        return allList;
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The error text is shown for every failed request, before the code is checked.
        showShortToast(errMessage);
        if (httpResultCode == HttpRequestCode.MYCLUB_CODE) {
            isLoading = false;
            mPListView.onRefreshComplete();
            // A failed first page shows the load-fail view and clears the list through
            // addFirst(null). A failed later page marks the footer so footerFail can retry with
            // the same page.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
                myClubAdapter.addFirst(null);
            } else {
                footerView.addDataFail();
            }
        }
    }

    @Override
    public void footerFail() {
        // Called by the footer after a failed load; repeats the request with the unchanged page
        // value.
        httpData();
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Headings are allowed again, since the refreshed first page replaces the whole
                // list.
                isMyClub = false;
                isManageClub = false;
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(baseActivity));

                page = 1;
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 0 means the last page has arrived, so no request is sent. No request is
                // sent either while one is still pending.
                if (page != 0 && !isLoading) {
                    httpData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, then the two ids registered in initView are dispatched.
        switch (v.getId()) {
            case R.id.topbar_right:
                // The right title action, labelled 创建俱乐部 in initView, opens this fixed page in
                // WebViewActivity.
                WebViewActivity.startAction(mContext, "", "http://app.clubsite.example/rt/SignClub/", "", "", "", 0);
                break;
            case R.id.club_search:
                ClubSearchActivity.startAction(baseActivity, 1);
                break;
        }
    }
}
