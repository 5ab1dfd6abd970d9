/*
 * Shows the user's favorite circle posts as a paged, pull-to-refreshable swipe-menu list with
 * single and bulk removal. initViews builds the list, footer, spaced dividers and delete menu,
 * initEvents attaches the listeners, and initData creates the request object and loads page 1.
 * Each list load goes through httpData with request code 3003, and success or fail update the
 * shared fields page and isStartNet to drive paging. Removals go through collectCricleRemove, and
 * a non-empty success result for them reloads the list from page 1.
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
import com.pribero.aipingke.adapter.me.MyFavoriteCricleAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.cricle.CollectCricleData;
import com.pribero.aipingke.model.cricle.CollectCricleEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.QuanZiHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.widget.ClearEditText;
import com.pribero.webview.WebViewActivity;

import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentFavoriteCircle extends BaseFragment implements HttpUtils.HttpCallBackListener
        ,ListFooterView.ListFooterListener
{
    /**
     * Holds the instance most recently built by newInterest; each call replaces it.
     */
    private static FragmentFavoriteCircle fragmentFavoriteArticle;
    private PullToRefreshSwipemenuListview mPListView;
    private MyFavoriteCricleAdapter myFavoriteAdapter;
    private CheckBox mCbRemove;
    private TextView mTvRemove;
    private ClearEditText mEtName;
    private SwipeMenuListView menuListView;
    /**
     * Number of the next page to request; 1 makes the next answer replace the list, and 0 marks
     * that the last page is loaded.
     */
    private int page = 1;
    private LoadFailView loadFailView;
    private int type = 0;
    /**
     * Allows one load-more at a time; cleared when it starts and set again only when a successful
     * answer reports more pages.
     */
    private boolean isStartNet = true;
    private QuanZiHttpRequest httpRequest;
    /**
     * Last select-all state, applied again to every page that arrives later.
     */
    private boolean isChecked;
    private LinearLayout mRlBottom;
    private ListFooterView footerView;
    protected boolean isVisible;

    public FragmentFavoriteCircle(Activity activity, Context context)
    {
        super(activity, context);
    }

    /**
     * Stores the type in the "web_type" argument, which getType reads in initViews.
     */
    public static FragmentFavoriteCircle newInterest(Activity activity, Context context, int type)
    {
        fragmentFavoriteArticle = new FragmentFavoriteCircle(activity, context);
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", type);
        fragmentFavoriteArticle.setArguments(bundle);
        return fragmentFavoriteArticle;
    }

    @Override
    public int setLayoutResId()
    {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initViews()
    {
        type = getType();
        loadFailView = new LoadFailView(mView, mActivity);
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_list);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mEtName = (ClearEditText) findViewById(R.id.member_find);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        menuListView = mPListView.getRefreshableView();

        // The footer shows the load-more, no-more, no-data and retry states, and calls footerFail
        // when a retry is tapped.
        footerView = new ListFooterView(mContext);
        menuListView.addFooterView(footerView);
        footerView.setFooterListener(this);
        // The menu has a single delete item, so only index 0 is handled in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(AppUtil.dip2px(mContext,100));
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
        menuListView.setMenuCreator(creator);
        // Rows are separated by a 10dp band in the background color instead of the default
        // divider.
        menuListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ui_color)));
        menuListView.setDividerHeight(AppUtil.dip2px(mActivity, 10));
        myFavoriteAdapter = new MyFavoriteCricleAdapter(mContext, R.layout.item_favorite_circle);
        menuListView.setAdapter(myFavoriteAdapter);

    }

    private int getType()
    {
        // Relies on the arguments bundle set by newInterest.
        return getArguments().getInt("web_type");
    }

    @Override
    public void footerFail() {
        // Retries the page still held in page, since a failed load does not advance it.
        httpData();
    }

    @Override
    protected void initEvents()
    {
        refresh();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister()
        {
            @Override
            public void refresh()
            {
                httpData();
            }
        });
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row is removed from the adapter by position at once, before the
                        // server confirms; a non-empty drop result then reloads page 1.
                        CollectCricleEntity news = (CollectCricleEntity) myFavoriteAdapter.getItem(position);
                        remove(news.getId());
                        myFavoriteAdapter.removeView(position);
                        break;
                }
                return false;
            }
        });
        mTvRemove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty id string means nothing is selected; a prompt toast is shown and no
                // request is sent.
                String idString = myFavoriteAdapter.getRemoveID();
                if (!TextUtils.isEmpty(idString))
                    remove(idString);
                else
                    showShortToast(mContext, "请选项要删除的帖子");
            }
        });
        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Stored so that success() gives rows from later pages the same selection.
                FragmentFavoriteCircle.this.isChecked = isChecked;
                myFavoriteAdapter.setAll(isChecked);
            }
        });
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectCricleEntity news = (CollectCricleEntity) parent.getItemAtPosition(position);
                if (news != null) {
                    // Opens only the post URL in the web view in mode 0, with empty title, id,
                    // count and table.
                    WebViewActivity.startAction(mContext, "", news.getUrl()
                            , "", "", "",0);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // Unlike the article list, no loading state is shown before the first request.
        page = 1;
        httpRequest = new QuanZiHttpRequest(mContext);
        httpData();
    }


    private void httpData()
    {
        // 3003 is the request code that success and fail match to recognise a list answer; the
        // page goes as an int.
        httpRequest.collectCricle(3003, page,this);
    }

    @Override
    public void success(int httpResultCode, String result)
    {
        // Ends the refresh spinner for every answer, including removal results.
        mPListView.onRefreshComplete();

        if (httpResultCode == 3003)
        {
            try
            {
                CollectCricleData retFavoritesList = JSON.parseObject(result, CollectCricleData.class);
                List<CollectCricleEntity> list = retFavoritesList.getArticles();
                PageEntity pageEntity = retFavoritesList.getPage();
                // Page 1 replaces the list and shows the empty view when it has no rows; later
                // pages are appended. Select-all is applied again either way.
                if (page == 1)
                {
                    myFavoriteAdapter.addFirst(list);
                    myFavoriteAdapter.setAll(isChecked);
                    if (AppUtil.isEmpty(list))
                        loadFailView.noData("暂无收藏");
                }
                else
                {
                    myFavoriteAdapter.addMore(list);
                    myFavoriteAdapter.setAll(isChecked);
                }
                // Example: with pagetotal 2, the answer for page 1 sets page to 2 and reopens
                // isStartNet, and the answer for page 2 (curpage 2, not below 2) sets page to 0.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal())
                {
                    page++;
                    isStartNet = true;
                    footerView.hasMoreData();
                }
                else
                {
                    page = 0;
                    footerView.noMoreData();
                }

                // The server's total count decides the empty view, which can override the
                // loadCancle path.
                if (pageEntity.getTotal() < 1)
                {
                    loadFailView.noData("暂无收藏");
                    footerView.noData();
                }
                else
                    loadFailView.loadCancle();
            }
            catch (Exception e)
            {
                // A parse failure leaves page and isStartNet as they were, so later scrolling
                // sends no new request until a refresh or footer retry.
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                mPListView.onRefreshComplete();
            }
        }
        else if (httpResultCode == HttpRequestCode.DROP_FAVORITES_CODE)
        {
            if (!TextUtils.isEmpty(result))
            {
                try
                {
                    // The reply text is shown, then page 1 is reloaded so the list reflects the
                    // removal on the server.
                    showShortToast(mContext, "" + result);
                    page = 1;
                    httpData();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void fail(int httpResultCode,String errcode, String errMessage)
    {
        showShortToast(mContext,errMessage);
        if (httpResultCode == 3003)
        {
            mPListView.onRefreshComplete();
            // A failed first page shows the full-screen failure view with its retry; a failed
            // later page shows a retry footer and keeps what is already listed.
            if (this.page == 1)
            {
                loadFailView.loadFail();
                footerView.noData();
            }
            else
            {
                footerView.addDataFail();
            }
        }
    }

    public void setOpen()
    {
        // right is the old edit state: turning edit mode off hides the remove bar, and turning it
        // on shows the bar.
        boolean right = myFavoriteAdapter.isOpen();
        myFavoriteAdapter.setOpen(!right);
        mRlBottom.setVisibility(right ? View.GONE : View.VISIBLE);
    }


    private void remove(String ids)
    {
        httpRequest.collectCricleRemove(HttpRequestCode.DROP_FAVORITES_CODE, ids,
                this);
    }


    public boolean isOpen()
    {
        // Returns false before initViews has created the adapter.
        return myFavoriteAdapter != null ? myFavoriteAdapter.isOpen() : false;
    }

    private void refresh()
    {

        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // A pull resets paging so the answer replaces the list.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(getActivity()));
                page = 1;
                httpData();
            }
        });

        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // page 0 means the last page is already shown.
                if (page == 0)
                    return;
                if (isStartNet)
                {
                    // The flag is cleared before the request so repeated last-row callbacks do not
                    // send duplicates.
                    isStartNet = false;
                    httpData();
                }
            }
        });
    }
}
