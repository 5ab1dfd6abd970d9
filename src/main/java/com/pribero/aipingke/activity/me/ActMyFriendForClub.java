/*
 * Lists the members of one club, identified by the "clubId" extra, with paging, pull-to-refresh
 * and a search box, and lets the user act on friend requests from the list. It works in two modes.
 * With an empty search box, isAll is true and the full list is fetched page by page through page.
 * With text in the box, it switches to the search request, paged by shearchPage. Requests in
 * either mode report through forCurrentQuery, which drops answers made stale by a later edit, into
 * success and fail. Those advance the page cursor and update the adapter, footer and load-failure
 * view.
 */
package com.pribero.aipingke.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListview;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.me.MyFriendForClubListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.MyClubFriendEntity;
import com.pribero.aipingke.model.me.RetMyFriendForClub;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.List;

public class ActMyFriendForClub extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private EditText mEtFind;
    private PullToRefreshSwipemenuListview mPListView;
    private TitleBarView mTitleView;

    private String cid = "";
    private String queryKey;
    private UserHttpRequest userHttpRequest;
    private LoadFailView loadFailView;

    private MyFriendForClubListAdapter friendForClubListAdapter;
    /**
     * Page cursors for the two modes. A value of 1 means the next answer replaces the list, a
     * higher value means it is appended, and 0 means the last page has arrived, so scrolling loads
     * nothing more.
     */
    private int page = 1, shearchPage = 1;
    private boolean isAll = true;//加载全部列表
    /**
     * Guards only the all-members load-more on scroll. It is cleared when a request is sent and
     * set again when an answer reports more pages, so reaching the end again while a page is
     * loading sends no second request.
     */
    private boolean isStartNet = true;
    /**
     * Bumped on every edit of the search box; answers to requests sent under an older value are
     * dropped.
     */
    private int queryGeneration = 0;
    private ListFooterView footerView;

    /**
     * Request code for the verification message screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 1001 ;

    /**
     * Entities last acted on through myOnClickListener. Only the most recent one of each kind is
     * kept, so an answer to an earlier action updates whichever entity was stored last.
     */
    private MyClubFriendEntity addFriendEntity,addFriend,agreedFriendEntity;

    public static void startAction(Activity activity, String cid) {
        Intent intent = new Intent(activity, ActMyFriendForClub.class);
        intent.putExtra("clubId", cid);
        activity.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_friends_list;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        cid = getIntent().getStringExtra("clubId");
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("俱乐部好友");
        mEtFind = (EditText) findViewById(R.id.member_find);
        mEtFind.setVisibility(View.VISIBLE);
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_friend);

        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);

        friendForClubListAdapter = new MyFriendForClubListAdapter(mContext, R.layout.item_new_friend);
        mPListView.setAdapter(friendForClubListAdapter);

        mEtFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit first bumps queryGeneration so that answers still outstanding are ignored,
            // then restarts the matching mode from its first page; clearing the box returns to the
            // full list.
            @Override
            public void afterTextChanged(Editable s) {
                queryKey = mEtFind.getText().toString().trim();
                queryGeneration++;
                if (TextUtils.isEmpty(queryKey)) {
                    isAll = true;
                    page = 1;
                    httpData();
                } else {
                    isAll = false;
                    shearchPage = 1;
                    searchSportclubMember();
                }
            }
        });
        // The retry always repeats the all-members request with the current page, which is still 1
        // after a first-page failure because fail does not change it.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        refresh();

        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyClubFriendEntity myClubFriendEntity = (MyClubFriendEntity) parent.getItemAtPosition(position);
                // Positions that have no entity are ignored.
                if (null != myClubFriendEntity) {
                    UserCenterMainActivity.startUserCenterMainAcitivity(ActMyFriendForClub.this.mContext,myClubFriendEntity.getUid());
                }
            }
        });
    }

    @Override
    public void initData() {
        // userHttpRequest is created only here, so no request may be sent before initData runs;
        // the listeners installed in initView fire only on later user actions.
        loadFailView.loadStart();
        userHttpRequest = new UserHttpRequest(mContext);
        httpData();
    }

    /**
     * Called by the footer to retry; it repeats the request for whichever mode is active, using
     * that mode's current page cursor.
     */
    @Override
    public void footerFail() {
        if (isAll) {
            httpData();
        } else {
            searchSportclubMember();
        }
    }

    private void searchSportclubMember() {
        userHttpRequest.searchSportclubMember(HttpRequestCode.SEARCH_SPORTCLUB_MEMBER_CODE, cid, shearchPage, queryKey, forCurrentQuery());
    }

    /**
     * Captures queryGeneration when the request is made; if the box is edited before the answer
     * arrives, the two values differ and the answer is dropped. For example, a search sent at
     * generation 3 whose reply comes after two more edits, at generation 5, is never shown.
     */
    private HttpUtils.HttpCallBackListener forCurrentQuery() {
        final int generation = queryGeneration;
        return new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                if (generation == queryGeneration) {
                    ActMyFriendForClub.this.success(httpResultCode, result);
                }
            }

            @Override
            public void fail(int httpResultCode, String errcode, String errMessage) {
                if (generation == queryGeneration) {
                    ActMyFriendForClub.this.fail(httpResultCode, errcode, errMessage);
                }
            }
        };
    }

    private void httpData() {
        // A failure on page 1 shows the full load-failure view.
        userHttpRequest.indexSportclubMember(HttpRequestCode.INDEX_SPORT_CLUB_MEMBER_CODE, cid, page, forCurrentQuery());
    }

    /**
     * Status 4 opens the verification message screen for that user and remembers the entity for
     * onActivityResult. Status 2 sends a friend verification with "2" and remembers the entity for
     * the answer. Any other status does nothing.
     */
    public View.OnClickListener myOnClickListener(final MyClubFriendEntity myClubFriendEntity){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看验证消息
                if(myClubFriendEntity.getStatus() == 4){
                    addFriendEntity = myClubFriendEntity ;
                    ActAddFriendsMsg.startAction(baseActivity,REQUEST_CODE, myClubFriendEntity.getUid(),0);
                }else if(myClubFriendEntity.getStatus() == 2){
                    agreedFriendEntity = myClubFriendEntity ;
                    userHttpRequest.friendVerify(HttpRequestCode.FRIEND_VERIFY_ADD_CODE,"2",myClubFriendEntity.getUid(),ActMyFriendForClub.this);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_CODE:
                //该活动返回Result_>101
                if(resultCode == ActAddFriendsMsg.RESULT_SENT){
                    try {
                        friendForClubListAdapter.setSelect(addFriendEntity,5);
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
       if (httpResultCode == HttpRequestCode.INDEX_SPORT_CLUB_MEMBER_CODE) {
            try {
                RetMyFriendForClub retMyFriendForClub = JSON.parseObject(result, RetMyFriendForClub.class);
                List<MyClubFriendEntity> list = retMyFriendForClub.getList();
                // This local shadows the page field, so in this branch the cursor is reached
                // through this.page.
                PageEntity page = retMyFriendForClub.getPage();

                if (this.page == 1) {
                    friendForClubListAdapter.addFirst(list);
                    mPListView.onRefreshComplete();
                } else {
                    friendForClubListAdapter.addMore(list);
                }

                // With a pagetotal of 3, the answers for pages 1 and 2 move the cursor to 2 and 3.
                // The answer for page 3 sets it to 0, which stops the scroll loader.
                if (page.getCurpage() < page.getPagetotal()) {
                    this.page += 1;
                    isStartNet = true;
                    footerView.hasMoreData();
                } else {
                    this.page = 0;
                    footerView.noMoreData();
                }

                // A total below 1 shows the empty-list message and the footer's no-data state,
                // whatever page was loaded.
                if (page.getTotal() < 1) {
                    loadFailView.noData("暂无俱乐部好友");
                    footerView.noData();
                } else {
                    loadFailView.loadCancle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
                mPListView.onRefreshComplete();
            }
        } else if (HttpRequestCode.SEARCH_SPORTCLUB_MEMBER_CODE == httpResultCode) {
            RetMyFriendForClub retMyFriendForClub = JSON.parseObject(result, RetMyFriendForClub.class);
            List<MyClubFriendEntity> list = retMyFriendForClub.getList();
            PageEntity page = retMyFriendForClub.getPage();

            // Same cursor rules as the full list but on shearchPage, with no isStartNet guard and
            // no empty-list message.
            if (shearchPage == 1) {
                friendForClubListAdapter.addFirst(list);
                mPListView.onRefreshComplete();
            } else {
                friendForClubListAdapter.addMore(list);
            }
            if (page.getCurpage() < page.getPagetotal()) {
                shearchPage += 1;
                footerView.hasMoreData();
            } else {
                shearchPage = 0;
                footerView.noMoreData();
            }
        } else if (httpResultCode == HttpRequestCode.FRIEND_VERIFY_ADD_CODE) {
           // Marks the entity accepted through myOnClickListener with 3.
           friendForClubListAdapter.setSelect(agreedFriendEntity,3);
       }
    }

    @Override
    public void fail(int httpResultCode,String errcode, String errMessage) {
        showShortToast(errMessage);
        if (httpResultCode == HttpRequestCode.INDEX_SPORT_CLUB_MEMBER_CODE) {
            mPListView.onRefreshComplete();

            // Reads the field page, which still holds the page that failed, because only a
            // successful answer moves it.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        } else if (httpResultCode == HttpRequestCode.SEARCH_SPORTCLUB_MEMBER_CODE) {
            footerView.addDataFail();
            mPListView.onRefreshComplete();
        }else if(httpResultCode == HttpRequestCode.FRIEND_VERIFY_ADD_CODE){
           showShortToast(errMessage);
       }
    }

    /**
     * Pull-to-refresh resets the active mode's cursor to 1 so the answer replaces the list;
     * reaching the last item loads the next page unless the cursor is 0.
     */
    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(baseActivity));
                if (isAll) {
                    page = 1;
                    httpData();
                } else {
                    shearchPage = 1;
                    searchSportclubMember();
                }
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (isAll) {
                    if (page != 0) {
                        // After a failed load-more, isStartNet stays false. Only a request started
                        // elsewhere, such as a refresh or the footer retry, can set it again
                        // through a successful answer.
                        if (isStartNet) {
                            httpData();
                            isStartNet = false;
                        }
                    }
                } else {
                    if (shearchPage != 0) {
                        searchSportclubMember();
                    }
                }
            }
        });
    }
}
