/*
 * Shows the signed-in user's favorite articles as a paged, pull-to-refreshable swipe-menu list
 * with single and bulk removal. initViews wires the list, footer and delete menu, initEvents
 * attaches the listeners, and initData creates the request object and loads page 1. Every list
 * load goes through httpData, and its answer arrives in success or fail, where the shared fields
 * page and isStartNet are updated to drive paging. A removal calls dropFavorites, and a non-empty
 * success result for it reloads the list from page 1.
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
import com.pribero.aipingke.activity.home.NewsPictureActivity;
import com.pribero.aipingke.adapter.me.MyFavoriteAdapter;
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

@SuppressLint("ValidFragment")
public class FragmentFavoriteArticle extends BaseFragment implements HttpUtils.HttpCallBackListener
        ,ListFooterView.ListFooterListener
{
    /**
     * Holds the instance most recently built by newInterest; each call replaces it.
     */
    private static FragmentFavoriteArticle fragmentFavoriteArticle;
    private PullToRefreshSwipemenuListview mPListView;
    private MyFavoriteAdapter myFavoriteAdapter;
    private CheckBox mCbRemove;
    private TextView mTvRemove;
    private ClearEditText mEtName;
    private SwipeMenuListView menuListView;
    /**
     * Number of the next page to request; 1 means the next answer replaces the list, and 0 means
     * the last page is loaded, which stops load-more.
     */
    private int page = 1;
    private LoadFailView loadFailView;
    private int type = 0;
    /**
     * Set while another page may be requested; cleared when a load-more starts and set again only
     * by a successful answer that reports further pages.
     */
    private boolean isStartNet = true;
    private UserHttpRequest httpRequest;
    /**
     * Last state of the select-all box, kept so each newly loaded page gets the same selection.
     */
    private boolean isChecked;
    private LinearLayout mRlBottom;
    private ListFooterView footerView;

    public FragmentFavoriteArticle()
    {
    }

    public FragmentFavoriteArticle(Activity activity, Context context)
    {
        super(activity, context);
    }

    /**
     * The type goes into the "web_type" argument, which getType reads back in initViews; it does
     * not change which module httpData requests.
     */
    public static FragmentFavoriteArticle newInterest(Activity activity, Context context, int type)
    {
        fragmentFavoriteArticle = new FragmentFavoriteArticle(activity, context);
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

        // The footer shows the load-more, no-more, no-data and retry states, and reports a retry
        // tap through footerFail.
        footerView = new ListFooterView(mContext);
        menuListView.addFooterView(footerView);
        menuListView.setFooterDividersEnabled(false);
        footerView.setFooterListener(this);
        // The menu has a single delete item, so the click handler only acts on index 0.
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
        myFavoriteAdapter = new MyFavoriteAdapter(mContext, R.layout.item_favorite);
        menuListView.setAdapter(myFavoriteAdapter);

    }

    private int getType()
    {
        // Relies on arguments set by newInterest; a fragment made with the no-argument constructor
        // has none.
        return getArguments().getInt("web_type");
    }

    @Override
    protected void initEvents()
    {
        refresh();
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row leaves the adapter at once, before the server answers; a
                        // non-empty drop result later reloads page 1.
                        News news = (News) myFavoriteAdapter.getItem(position);
                        remove(news.getFavoritesid());
                        myFavoriteAdapter.removeOne(news);
                        break;
                }
                return false;
            }
        });

        loadFailView.refresh(new LoadFailView.LoadRefreshLister()
        {
            @Override
            public void refresh()
            {
                httpData();
            }
        });

        mTvRemove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty id string means no row is selected, so no request is sent and a prompt
                // toast is shown instead.
                String idString = myFavoriteAdapter.getRemoveID();
                if (!TextUtils.isEmpty(idString))
                    remove(idString);
                else
                    showShortToast(mContext, "请选项要删除的文章");
            }
        });
        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                FragmentFavoriteArticle.this.isChecked = isChecked;
                myFavoriteAdapter.setAll(isChecked);
            }
        });
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News news = (News) parent.getItemAtPosition(position);
                if (news != null) {
                    // Photo-gallery items open the picture screen, and article items open the web
                    // view in mode 3; any other module is ignored.
                    if (News.PLUGIN_PHOTOS.equals(news.getModule())) {
                        NewsPictureActivity.startAction(mContext, news.getId());
                    } else if (News.ARTICLE.equals(news.getModule())) {
                        WebViewActivity.startAction(mContext, "", news.getUrl(), news.getId(), news.getCommentCount(), news.getTable(),3);
                    }
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // httpData uses this object, so no load can run until initData has run.
        httpRequest = new UserHttpRequest(mContext);
        loadFailView.loadStart();

        page = 1;
        httpData();
    }


    private void httpData()
    {
        // The favorites request always asks for the "article" module and sends the page as a
        // string.
        String module = "article";
        httpRequest.favoritesList(HttpRequestCode.FAVORITESLIST_ARTICLE_REQUEST,module, page + "",this);
    }

    @Override
    public void success(int httpResultCode, String result)
    {
        if (httpResultCode == HttpRequestCode.FAVORITESLIST_ARTICLE_REQUEST)
        {
            try
            {
                RetFavoritesList retFavoritesList = JSON.parseObject(result, RetFavoritesList.class);
                ArrayList<News> list = retFavoritesList.getList();
                PageEntity pageEntity = retFavoritesList.getPage();
                // Page 1 replaces the adapter contents and ends a pull-to-refresh; later pages are
                // appended. The select-all state is applied again in both cases so new rows match
                // the checkbox.
                if (page == 1)
                {
                    myFavoriteAdapter.addFirst(list);
                    mPListView.onRefreshComplete();
                    myFavoriteAdapter.setAll(isChecked);
                }
                else
                {
                    myFavoriteAdapter.addMore(list);
                    myFavoriteAdapter.setAll(isChecked);

                }
                // Example: with pagetotal 3, the answers for pages 1 and 2 move page to 2 and 3,
                // and the answer for page 3 (curpage 3, not below 3) sets page to 0.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal())
                {
                    page++;
                    isStartNet = true;
                    footerView.hasMoreData();
                }
                else
                {
                    // 0 is the marker that onLastItemVisible checks to stop asking for more.
                    page = 0;
                    footerView.noMoreData();
                }

                // The empty-list view is chosen from the server's total count, not from the size
                // of the list received.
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
                // A parse failure leaves page and isStartNet unchanged and only ends the refresh
                // spinner.
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
                mPListView.onRefreshComplete();
            }
        }
        else if (httpResultCode == HttpRequestCode.DROP_FAVORITES_CODE)
        {
            // The server's reply text is shown as-is, then the list reloads from page 1 so it
            // matches the server after the removal.
            if (!TextUtils.isEmpty(result))
            {
                try
                {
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
        // The error toast shows for every request code, including removals; only list loads change
        // the views.
        showShortToast(mContext,errMessage);
        if (httpResultCode == HttpRequestCode.FAVORITESLIST_ARTICLE_REQUEST)
        {
            mPListView.onRefreshComplete();
            // page is not advanced on failure, so a retry asks for the same page again. A failed
            // first page takes over the whole screen, and a failed later page shows a retry
            // footer.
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
        // right holds the old edit state: leaving edit mode hides the bottom remove bar, and
        // entering it shows the bar.
        boolean right = myFavoriteAdapter.isOpen();
        myFavoriteAdapter.setOpen(!right);
        mRlBottom.setVisibility(right ? View.GONE : View.VISIBLE);
    }


    private void remove(String ids)
    {
        httpRequest.dropFavorites(HttpRequestCode.DROP_FAVORITES_CODE, ids,
                this);
    }


    public boolean isOpen()
    {
        return myFavoriteAdapter.isOpen();
    }

    private void refresh()
    {

        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // A pull resets paging to page 1 so the answer replaces the list.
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
                // Guards against sending repeated requests while the last row stays visible and
                // the previous load has not succeeded.
                if (isStartNet)
                {
                    httpData();
                    isStartNet = false;
                }
            }
        });
    }

    @Override
    public void footerFail() {
        // Retries the page still held in page, which was not advanced by the failed load.
        httpData();
    }
}
