/*
 * Shows the user's favorite videos as a paged, pull-to-refresh list with swipe-to-delete and a
 * bulk-remove bar. The first load runs once the fragment is both created and visible. httpData
 * sends the current page. success then either replaces the rows (page 1) or appends them, and
 * moves page forward or sets it to 0 at the end. Deleting by swipe or by the remove button sends
 * the drop-favorites request, and its reply resets page to 1 and reloads. The page, isStartNet and
 * isChecked fields are shared by the listeners and the network callbacks, which read and change
 * them in turn.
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
import com.pribero.aipingke.adapter.me.MyFavoriteVideoAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.RetFavoritesList;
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
 * 收藏视频
 */
@SuppressLint("ValidFragment")
public class FragmentFavoriteVideo extends BaseFragment implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {

    private SwipeMenuListView menuListView;

    private PullToRefreshSwipemenuListview mPListView;

    private ListFooterView footerView;

    /**
     * Next page to request: 1 reloads from the top and replaces the rows, and 0 means the last
     * page is already in, so reaching the list end no longer fetches.
     */
    private int page = 1;

    private UserHttpRequest httpRequest;

    private MyFavoriteVideoAdapter myFavoriteAdapter;

    private LoadFailView loadFailView;

    /**
     * Overwritten by each newInterest call, so it holds the most recently built instance.
     */
    private static FragmentFavoriteVideo fragmentFavoriteArticle;

    private int type = 0;

    private CheckBox mCbRemove;

    private ClearEditText mEtName;

    private TextView mTvRemove;

    /**
     * Cleared when a next-page load starts at the list end, and set again when success reports
     * more pages, so one scroll to the end sends one request.
     */
    private boolean isStartNet = true;

    /**
     * Last state of the select-all box, reapplied to the adapter after every successful load so
     * rows brought in by a refresh or a next page follow it.
     */
    private boolean isChecked;

    private LinearLayout mRlBottom;

    public FragmentFavoriteVideo(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * Set on the first load so only one of onActivityCreated and setUserVisibleHint starts the
     * initial fetch.
     */
    protected boolean isVisible;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles a fragment that is already visible when its activity is created;
        // setUserVisibleHint handles it becoming visible later.
        if (getUserVisibleHint() && !isVisible) {
            isVisible = true;
            httpData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is the fragment's own added-and-shown check, so the views exist before
        // fetching; the field of the same name stops a second initial load.
        if (isVisible() && isVisibleToUser && !isVisible) {
            isVisible = true;
            httpData();
        }
    }

    /**
     * The type goes into the arguments bundle under "web_type", which getType reads back in
     * initViews.
     */
    public static FragmentFavoriteVideo newInterest(Activity activity, Context context, int type) {
        fragmentFavoriteArticle = new FragmentFavoriteVideo(activity, context);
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
    protected void initViews() {
        // Needs the arguments bundle set by newInterest.
        type = getType();

        loadFailView = new LoadFailView(mView, mActivity);

        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_list);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mEtName = (ClearEditText) findViewById(R.id.member_find);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        menuListView = mPListView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        // The footer sits under the rows; its listener lets a failed next-page load retry through
        // footerFail.
        menuListView.addFooterView(footerView);
        footerView.setFooterListener(this);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(AppUtil.dip2px(mContext, 100));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);

        myFavoriteAdapter = new MyFavoriteVideoAdapter(mContext, R.layout.item_favorite_video);
        menuListView.setAdapter(myFavoriteAdapter);
    }

    private int getType() {
        return getArguments().getInt("web_type");
    }

    @Override
    public void footerFail() {
        // Retries the same page number, because a failed request leaves page unchanged.
        httpData();
    }

    @Override
    protected void initEvents() {
        // Wires pull-to-refresh and end-of-list loading.
        refresh();

        loadFailView.refresh(new com.pribero.aipingke.view.LoadFailView.LoadRefreshLister() {

            @Override
            public void refresh() {
                httpData();
            }
        });

        // step 2. listener item click event
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    // Index 0 is the only menu item the creator adds. The row is dropped locally
                    // at once without waiting for the server; the DROP_FAVORITES_CODE reply then
                    // reloads from page 1.
                    case 0:
                        News news = (News) myFavoriteAdapter.getItem(position);
                        remove(news.getFavoritesid());
                        myFavoriteAdapter.removeOne(news);
                        break;
                    case 1:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mTvRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter's selected ids as one string; empty means no row was picked.
                String idString = myFavoriteAdapter.getRemoveID();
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
                // Kept so success can reapply the selection after each reload.
                FragmentFavoriteVideo.this.isChecked = isChecked;
                myFavoriteAdapter.setAll(isChecked);
            }
        });

        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the row up through the parent list, which counts the header and footer
                // views; the footer has no data item, hence the null check.
                News news = (News) parent.getItemAtPosition(position);
                if (news != null) {
                    WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(),
                            news.getTable(), 1);
                }
            }

        });

    }

    @Override
    protected void initData() {
        // Sets up the request object; nothing is fetched here, the first load waits until the
        // fragment is shown to the user.
        page = 1;
        httpRequest = new UserHttpRequest(mContext);

    }

    private void httpData() {
        String mod  = "video";
        // The page is sent as a string.
        httpRequest.favoritesList(HttpRequestCode.FAVORITESLIST_VIDEO_REQUEST, mod, page + "", this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.FAVORITESLIST_VIDEO_REQUEST) {
            try {
                // A parse error or a missing list or page object falls into the catch, which shows
                // a data error toast and stops the refresh spinner.
                RetFavoritesList retFavoritesList = JSON.parseObject(result, RetFavoritesList.class);
                ArrayList<News> list = retFavoritesList.getList();
                PageEntity pageEntity = retFavoritesList.getPage();
                if (page == 1) {
                    myFavoriteAdapter.addFirst(list);
                    mPListView.onRefreshComplete();
                    myFavoriteAdapter.setAll(isChecked);
                    if (AppUtil.isEmpty(list)) {
                        loadFailView.noData("暂无收藏");
                    }
                } else {
                    myFavoriteAdapter.addMore(list);
                    myFavoriteAdapter.setAll(isChecked);
                }

                // Example: curpage 2 of pagetotal 3 sets page to 3 and re-arms isStartNet; curpage
                // 3 of 3 sets page to 0, which onLastItemVisible treats as the end.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                    page ++;
                    isStartNet = true;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
                // A total below 1 shows the empty view and marks the footer empty; otherwise the
                // loading or failure view is hidden.
                if (pageEntity.getTotal() < 1) {
                    loadFailView.noData("暂无收藏");
                    footerView.noData();
                } else {
                    loadFailView.loadCancle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                mPListView.onRefreshComplete();
            }
        } else if (httpResultCode == HttpRequestCode.DROP_FAVORITES_CODE) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The server's reply text is shown as is, then the rows reload from page 1 to
                    // match the server after the local removal.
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
        // The message is shown for every request code, but only a failed list request changes the
        // views.
        showShortToast(mContext, errMessage);
        if (httpResultCode == HttpRequestCode.FAVORITESLIST_VIDEO_REQUEST) {
            mPListView.onRefreshComplete();
            // A failed first page swaps the list area for the failure view, whose refresh retries;
            // a failed later page puts the footer into its retry state.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }
    }

    public void setOpen() {
        // isOpen is the state before the toggle, so closing edit mode hides the bottom remove bar
        // and opening it shows the bar.
        boolean isOpen = myFavoriteAdapter.isOpen();
        myFavoriteAdapter.setOpen(!isOpen);
        mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    private void remove(String id) {
        httpRequest.dropFavorites(HttpRequestCode.DROP_FAVORITES_CODE, id, this);

    }

    public boolean isOpen() {
        return myFavoriteAdapter.isOpen();

    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                // A pull-down always restarts at page 1, so success replaces the rows instead of
                // appending.
                page = 1;
                httpData();
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // page 0 means the end is reached; isStartNet is cleared first so further
                // end-of-list events are ignored until success re-arms it.
                if (page != 0 && isStartNet) {
                    isStartNet = false;
                    httpData();

                }
            }
        });
    }
}
