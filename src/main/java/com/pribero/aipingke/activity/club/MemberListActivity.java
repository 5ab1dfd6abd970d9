/*
 * Lists the members of one club, identified by the clubId extra, and filters them by a search box,
 * with pull-to-refresh, load-more and a full-screen loading and failure view. Everything is set up
 * in initView, which also sends the first request, while initData stays empty. Each request goes
 * through httpData, and success parses the response into the adapter according to the result code.
 * The page field is shared by every trigger: 1 starts over, a higher value continues, and 0 means
 * the last page was reached.
 */
package com.pribero.aipingke.activity.club;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.club.ClubMemberAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.club.ClubMemberData;
import com.pribero.aipingke.model.club.MemberEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {


    private PullToRefreshListView mPullListView;
    private LoadFailView loadFailView;
    private ListFooterView footerView;
    private String cid;
    private ClubMemberAdapter memberAdapter;
    private TYSHttpRequest httpRequest;
    /**
     * Next page to request. It is set to 0 once the server reports the last page, which stops
     * load-more until a refresh or a text change resets it to 1.
     */
    private int page;
    private EditText etFind;
    private TitleBarView barView;
    private String clubName;
    /**
     * Working list for the unfiltered view, rebuilt on each first page with section entries placed
     * before the managers and the other members.
     */
    private List<MemberEntity> members = new ArrayList<>();

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_member;
    }

    @Override
    public void initView() {

        barView = new TitleBarView(baseActivity);
        loadFailView = new LoadFailView(baseActivity);
        mPullListView = (PullToRefreshListView) findViewById(R.id.club_member_list);
        etFind = (EditText) findViewById(R.id.member_find);
        memberAdapter = new ClubMemberAdapter(mContext);
        footerView = new ListFooterView(mContext);

        ListView mListView = mPullListView.getRefreshableView();
        mListView.addFooterView(footerView);
        mPullListView.setAdapter(memberAdapter);
        httpRequest = new TYSHttpRequest(mContext);

        // The club id and name must be read before the first httpData call below, because every
        // request sends cid.
        cid = getIntent().getStringExtra("clubId");
        clubName = getIntent().getStringExtra("club_name");
        barView.setTitle(clubName);
        refresh();
        page = 1;
        // The first page is requested here during view setup, not from initData.
        httpData();
        etChanged();
        loadFailView.loadStart();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                // Retrying from the failure view repeats the request for the current page, since
                // failures leave page unchanged.
                httpData();
            }
        });
    }

    @Override
    public void initData() {

    }

    private void etChanged() {
        etFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, starts over at page 1, and httpData then
                // picks the search or the full list from the new text.
                page = 1;
                httpData();
            }
        });
    }

    private void refresh() {
        //下拉刷新设置
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long time = System.currentTimeMillis();
                // The label shows the refresh time formatted as month-day hour:minute.
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                page = 1;
                httpData();
            }
        });
        //加载更多设置
        mPullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only page 0 stops load-more. There is no in-flight flag, so repeated last-item
                // events can each send a request for the same page.
                if (page != 0) {
                    httpData();
                }
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberEntity friendEntity = (MemberEntity) parent.getItemAtPosition(position);
                // Entries with a null or empty id are ignored; any other entry opens that user's
                // center page by id.
                if (friendEntity == null || AppUtil.isEmpty(friendEntity.getId())) {
                } else {
                    UserCenterMainActivity.startUserCenterMainAcitivity(mContext, friendEntity.getId());
                }
            }
        });
    }

    /**
     * An empty search box lists all members (CLUB_MEMBER); otherwise the trimmed text is
     * URL-encoded and sent as a search (CLUB_MEMBER_FIND), and the success handler splits on
     * these two codes.
     */
    private void httpData() {
        String key = etFind.getText().toString().trim();
        if (AppUtil.isEmpty(key))
            httpRequest.clubMember(HttpRequestCode.CLUB_MEMBER, cid, "" + page, this);
        else
            httpRequest.clubMemberFind(HttpRequestCode.CLUB_MEMBER_FIND, cid, "" + page, Uri.encode(key), this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.CLUB_MEMBER) {
            mPullListView.onRefreshComplete();
            if (result != null) {//设置适配器
                try {
                    ClubMemberData memberData = JSONObject.parseObject(result, ClubMemberData.class);
                    List<MemberEntity> managers = memberData.getManagerArr();
                    List<MemberEntity> others = memberData.getOtherArr();
                    PageEntity pageEntity = memberData.getPage();
                    // The first page is rebuilt as a type-1 entry labelled for managers, then all
                    // managers. Only if other members exist, a second type-1 entry follows, then
                    // those members. The adapter receives the members list object itself.
                    if (page == 1) {
                        members.clear();
                        MemberEntity manager = new MemberEntity();
                        manager.setType(1);
                        manager.setNickname("管理者");
                        members.add(manager);
                        members.addAll(managers);

                        if (!AppUtil.isEmpty(others)) {
                            MemberEntity other = new MemberEntity();
                            other.setType(1);
                            other.setNickname("会员");
                            members.add(other);
                            members.addAll(others);
                        }
                        memberAdapter.addFirst(members);
                    } else
                        memberAdapter.addMore(others);

                    // Paging follows the server's page counts. For example, curpage 1 of pagetotal
                    // 3 advances page to 2, while curpage 3 of 3 sets page to 0.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        footerView.hasMoreData();
                    } else {
                        footerView.noMoreData();
                        page = 0;
                    }
                    // The no-members view shows only when the total is below 1 and the manager
                    // list is empty. A null manager list throws and lands in the catch below.
                    if (pageEntity.getTotal() < 1 && managers.size() <= 0) {
                        loadFailView.noData("暂无会员");
                    } else
                        loadFailView.loadCancle();

                } catch (Exception e) {
                    // Any parse or missing-field exception shows the full-screen failure and a
                    // data-error toast.
                    loadFailView.loadFail();
                    showShortToast(R.string.data_err);
                }
            }
        } else if (httpResultCode == HttpRequestCode.CLUB_MEMBER_FIND) {
            mPullListView.onRefreshComplete();
            if (result != null) {//设置适配器
                try {
                    ClubMemberData memberData = JSONObject.parseObject(result, ClubMemberData.class);
                    List<MemberEntity> findlist = memberData.getList();
                    PageEntity pageEntity = memberData.getPage();
                    // Search results form a flat list with no section entries. members is cleared,
                    // but the adapter receives findlist directly.
                    if (page == 1) {
                        members.clear();
                        memberAdapter.addFirst(findlist);
                    } else
                        memberAdapter.addMore(findlist);

                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        footerView.hasMoreData();
                        page++;
                    } else {
                        footerView.noMoreData();
                        page = 0;
                    }
                    // Unlike the unfiltered branch, emptiness here depends only on the total
                    // count.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无会员");
                    } else
                        loadFailView.loadCancle();

                } catch (Exception e) {
                    loadFailView.loadFail();
                    showShortToast(R.string.data_err);
                }
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        mPullListView.onRefreshComplete();
        // The error message text, not errcode, is what gets compared with "4004". A match shows
        // the empty state in both the footer and the full-screen view instead of a toast.
        if (errMessage.equals("4004")) {
            footerView.noData();
            loadFailView.noData("暂无会员");
        } else {
            footerView.addDataFail();
            showShortToast(errMessage);
            // The full-screen failure appears only when the first page fails; for later pages the
            // list stays and only the footer is marked.
            if (page == 1)
                loadFailView.loadFail();
        }
    }
}
