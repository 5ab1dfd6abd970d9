/*
 * Shows the user's video browsing history as a paged pull-to-refresh swipe list, with per-row
 * swipe deletion and a bulk-delete mode driven by a select-all checkbox. The first fetch is not
 * made in initData but only when the fragment becomes visible to a logged-in user, or on
 * pull-to-refresh. Every list request goes through httpData, and success either replaces the list
 * (page 1) or appends to it. It then advances the shared page counter, or sets it to 0 once the
 * last page is reached. Deletions go through remove with request code 2035, whose success reloads
 * from page 1. The isStartNet flag lets only one load-more request run at a time.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListview;
import com.solvanix.swipemenulistview.SwipeMenu;
import com.solvanix.swipemenulistview.SwipeMenuCreator;
import com.solvanix.swipemenulistview.SwipeMenuItem;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyBrowseVideoAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.BrowseVideoEntity;
import com.pribero.aipingke.model.me.RetBrowseVideoEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.widget.ClearEditText;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * 我的浏览视频
 */

@SuppressLint("ValidFragment")
public class FragmentBrowseVideo extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private PullToRefreshSwipemenuListview mPListView;
    private LoadFailView loadFailView;
    private UserHttpRequest httpRequest;
    /**
     * Holds the instance most recently built by newInterest; each call overwrites it.
     */
    private static FragmentBrowseVideo fragmentFavoriteArticle;
    private SwipeMenuListView menuListView;
    private MyBrowseVideoAdapter myBrowseVideoAdapter;
    /**
     * Next page to request: 1 means the response replaces the list, any higher value appends, and
     * 0 marks that every page has been loaded, which stops load-more.
     */
    private int page = 1;
    private int type = 0;
    private ListFooterView footerView;
    /**
     * Load-more gate: it is cleared when a load-more request is sent and set again only when a
     * successful response reports further pages.
     */
    private boolean isStartNet = true;
    /**
     * Set once the first visible load has been triggered, so later visibility changes do not fetch
     * again.
     */
    protected boolean isVisible;
    private TextView mTvRemove;
    private CheckBox mCbRemove;
    private ClearEditText mEtName;
    private LinearLayout mRlBottom;
    /**
     * Last state of the select-all checkbox, reapplied after each page load so newly added rows
     * match it.
     */
    private boolean isChecked;

    public FragmentBrowseVideo(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * Stores the type in the Bundle under "web_type", which getType reads back in initViews.
     */
    public static FragmentBrowseVideo newInterest(Activity mActivity, Context mContext, int type) {
        fragmentFavoriteArticle = new FragmentBrowseVideo(mActivity, mContext);
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", type);
        fragmentFavoriteArticle.setArguments(bundle);
        return fragmentFavoriteArticle;
    }


    @Override
    public int setLayoutResId() {
        return R.layout.fragment_favorite;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only if the fragment is shown, is now visible to the user, the user is logged
        // in, and this is the first such load.
        if (isVisible() && isVisibleToUser && isLogin() && !isVisible) {
            isVisible = true;
            httpData();
        }
    }

    @Override
    protected void initViews() {
        // getArguments is read without a null check, so the fragment must be created through
        // newInterest, which sets the Bundle.
        type = getType();
        loadFailView = new LoadFailView(mView, mActivity);
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_list);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mEtName = (ClearEditText) findViewById(R.id.member_find);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        menuListView = mPListView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        // The footer is added before setAdapter below, because older Android versions reject
        // addFooterView after an adapter is set.
        menuListView.addFooterView(footerView);
        footerView.setFooterListener(this);

        // Every row gets a single red delete button, which arrives as index 0 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // 100 dp is converted to pixels for the current screen density.
                deleteItem.setWidth(AppUtil.dip2px(mContext, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        menuListView.setMenuCreator(creator);
        myBrowseVideoAdapter = new MyBrowseVideoAdapter(mContext, R.layout.item_favorite_video);
        menuListView.setAdapter(myBrowseVideoAdapter);


    }

    private int getType() {
        return getArguments().getInt("web_type");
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
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:
                        BrowseVideoEntity news = (BrowseVideoEntity) myBrowseVideoAdapter.getItem(position);
                        // Sends a single id in the "&ids[]=<log_id>" form and drops the row from
                        // the adapter at once, without waiting for the response; the response
                        // later reloads page 1.
                        remove("&ids[]=" + news.getLog_id());
                        myBrowseVideoAdapter.removeOne(news);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mTvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRemoveID gives the ids of the selected rows; an empty string means nothing is
                // selected, so only a toast is shown.
                String idString = myBrowseVideoAdapter.getRemoveID();
                if (!TextUtils.isEmpty(idString)) {
                    remove(idString);
                } else {
                    showShortToast(mContext, "请选项要删除的视频");
                }
            }
        });

        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Kept so that success can reapply the selection to rows loaded later.
                FragmentBrowseVideo.this.isChecked = isChecked;
                myBrowseVideoAdapter.setAll(isChecked);
            }
        });

        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition on the parent accounts for the header and footer rows; a tap
                // on the footer yields null and is ignored.
                BrowseVideoEntity news = (BrowseVideoEntity) parent.getItemAtPosition(position);
                if (news != null) {
                    WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentscount(), "video", 1);

                }

            }
        });
    }

    @Override
    protected void initData() {
        // Shows the loading state and creates httpRequest, which httpData needs, but makes no
        // request itself.
        loadFailView.loadStart();
        httpRequest = new UserHttpRequest(mContext);
        page = 1;

    }

    private void httpData() {
        httpRequest.showVideoList(HttpRequestCode.SHOW_VIDEO_LIST_REQUEST, page + "", this);
    }


    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.SHOW_VIDEO_LIST_REQUEST) {
            try {
                // Any parse failure, or a missing list or page object, falls through to the catch
                // below.
                RetBrowseVideoEntity retFavoritesList = JSON.parseObject(result, RetBrowseVideoEntity.class);
                ArrayList<BrowseVideoEntity> list = retFavoritesList.getList();
                PageEntity pageEntity = retFavoritesList.getPage();
                if (page == 1) {
                    myBrowseVideoAdapter.addFirst(list);
                    mPListView.onRefreshComplete();
                    myBrowseVideoAdapter.setAll(isChecked);
                } else {
                    myBrowseVideoAdapter.addMore(list);
                    myBrowseVideoAdapter.setAll(isChecked);
                }
                // For example, curpage 1 of pagetotal 3 sets page to 2 and reopens the gate, while
                // curpage 3 of 3 sets page to 0, so load-more stays off until a refresh resets
                // page to 1.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                    page++;
                    isStartNet = true;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
                // A total of zero shows the empty-state view over the list.
                if (pageEntity.getTotal() < 1) {
                    loadFailView.noData("暂无浏览记录");
                    footerView.noData();
                } else {
                    loadFailView.loadCancle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                mPListView.onRefreshComplete();
            }
        } else if (httpResultCode == 2035) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    showShortToast(mContext, "" + result);
                    page = 1;
                    httpData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The error toast is shown for every failing request, including deletions.
        showShortToast(mContext, errMessage);
        if (httpResultCode == HttpRequestCode.SHOW_VIDEO_LIST_REQUEST) {
            mPListView.onRefreshComplete();
            // If the first page fails, the full failure view is shown, and its retry calls
            // httpData; if a later page fails, the footer shows a failure, and tapping it reaches
            // footerFail.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }
    }

    /**
     * Toggles edit mode: the bottom delete bar becomes visible when the adapter switches from
     * closed to open, and hidden when it switches back.
     */
    public void setOpen() {
        boolean isOpen = myBrowseVideoAdapter.isOpen();
        myBrowseVideoAdapter.setOpen(!isOpen);
        mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    private void remove(String ids) {
        // The 2035 code sends the response into the matching branch of success.
        httpRequest.deleteUserPlaylog(2035, ids, this);
    }

    public boolean isOpen() {
        return myBrowseVideoAdapter.isOpen();
    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // The label is set before page is reset and page 1 is fetched again.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                page = 1;
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Page 0 means every page has been loaded; isStartNet blocks repeat calls while a
                // request is pending, since this listener can fire again as the user scrolls.
                if (page != 0) {
                    // 上拉加载
                    if (isStartNet) {
                        httpData();
                        isStartNet = false;
                    }
                }
            }
        });
    }

    @Override
    public void footerFail() {
        // Requests the current page again after a footer failure.
        httpData();
    }


}
