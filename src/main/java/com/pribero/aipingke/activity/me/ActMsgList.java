/*
 * Shows the user's messages in a paged, pull-to-refresh list. Rows can be deleted by swiping, or
 * selected in edit mode and removed together through a bottom bar. initData sets the adapter and
 * asks for page 1. success then replaces or appends rows, moves the page counter and drives the
 * footer and empty view, while fail treats a failed first page differently from a failed later
 * one. The page field is shared by every request path: pull-to-refresh resets it to 1, each reply
 * reporting more pages raises it, and 0 marks the last page. Tapping a row opens its link in
 * WebViewActivity and marks it read.
 */
package com.pribero.aipingke.activity.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.pribero.aipingke.adapter.me.MyMsgListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.me.MyMsgEntity;
import com.pribero.aipingke.model.me.RetMyMsg;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * Description:信息
 */
public class ActMsgList extends BaseActivity implements HttpUtils.HttpCallBackListener, ListFooterView.ListFooterListener {
    private PullToRefreshSwipemenuListview mPListView;
    ArrayList<String> friendList = new ArrayList<>();
    private MyMsgListAdapter msgListAdapter;
    private SwipeMenuListView menuListView;
    private HttpUtils httpUtils;
    /**
     * Next page to request: 1 after a pull-to-refresh, raised after each reply that reports more
     * pages, and set to 0 once the last page has arrived so onLastItemVisible sends nothing.
     */
    private int page = 1;
    private UserHttpRequest httpRequest;
    private LoadFailView loadFailView;
    private TitleBarView mTitleBar;
    private ListFooterView footerView;
    private LinearLayout mRlBottom;
    private CheckBox mCbRemove;
    private TextView mTvRemove;
    /**
     * Mirror of the select-all checkbox, reapplied to the adapter after each page arrives so newly
     * loaded rows take the same checked state.
     */
    private boolean isChecked;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        mPListView = (PullToRefreshSwipemenuListview) findViewById(R.id.lv_msg);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("消息");
        httpUtils = new HttpUtils();

        // The footer goes on the inner SwipeMenuListView, and it is added here, before initData
        // sets the adapter, since ListView on older Android versions accepts footers only before
        // an adapter is set.
        menuListView = mPListView.getRefreshableView();
        /*listView脚布局*/
        footerView = new ListFooterView(mContext);
        menuListView.addFooterView(footerView);
        footerView.setFooterListener(this);

        // Each row gets a single swipe action: a red delete item 70dp wide, converted to pixels
        // with dip2px, which arrives as index 0 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

                // set item width
                deleteItem.setWidth(AppUtil.dip2px(mContext, 70));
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
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
        msgListAdapter = new MyMsgListAdapter(mContext, R.layout.item_msg);
        menuListView.setAdapter(msgListAdapter);
        // The load view stays in its loading state until success calls loadCancle or noData.
        loadFailView.loadStart();
        httpData();
    }

    private void httpData() {
        // The page counter is sent as text, so page 1 becomes "1"; the reply comes back through
        // success or fail under MSG_LIST_CODE.
        httpRequest.getMsgList(HttpRequestCode.MSG_LIST_CODE, "" + page, "all", this);
    }

    private void initEvent() {


        /*左右滑动添加点击事件*/
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the menu creator adds. The delete request is sent and
                // the row is dropped from the adapter at once, without waiting for the server; the
                // reply only produces a toast in success.
                switch (index) {
                    case 0:
                        // delete
                        MyMsgEntity msgEntity = (MyMsgEntity) msgListAdapter.getItem(position);
                        removeMsg(msgEntity.getMsgid());
                        msgListAdapter.removeOne(msgEntity);
                        break;
                }
                return false;
            }
        });
        /*删除多项信息*/
        mTvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRemoveID gives the checked rows' ids as one string, and an empty string means
                // nothing is selected. As with swipe delete, the rows are removed locally before
                // the server answers.
                String idString = msgListAdapter.getRemoveID();
                if (!TextUtils.isEmpty(idString)) {
                    removeMsg(idString);
                    msgListAdapter.removeAll();
                } else {
                    showShortToast("请选项要删除的消息");
                }
            }
        });
        //重新加载
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        //全选
        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored on the activity so success can reapply it to pages loaded later.
                ActMsgList.this.isChecked = isChecked;
                msgListAdapter.setAll(isChecked);
            }
        });
        /*消息列表点击事件*/
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the parent accounts for header and footer rows; the footer
                // was added without data, so tapping it yields null and the check below ignores
                // it.
                MyMsgEntity msgEntity = (MyMsgEntity) parent.getItemAtPosition(position);
                if (msgEntity != null) {
                    // Rows of type "quanzi" open getUrl and are skipped when that URL is empty or
                    // just "#"; when opened and unread they are also marked read on the server by
                    // requesting their appurl. All other rows open getAppurl.
                    if ("quanzi".equals(msgEntity.getType())) {
                        //圈子
                        if (!AppUtil.isEmpty(msgEntity.getUrl())) {
                            if (!(msgEntity.getUrl().length() == 1 && "#".equals(msgEntity.getUrl()))) {
                                WebViewActivity.startAction(mContext, "", msgEntity.getUrl(), "", "", "", 1);
                                /*圈子內小紅點，设置为已读*/
                                if ("unread".equals(msgEntity.getStatus())) {
                                    updateMsgStatus(msgEntity.getAppurl());
                                }
                            }
                        }
                    } else {
                        WebViewActivity.startAction(mContext, "", msgEntity.getAppurl(), "", "", "", 0);
                    }
                    // The local read flag is set for any unread row, including a "quanzi" row
                    // whose URL was skipped and opened nothing.
                    if ("unread".equals(msgEntity.getStatus())) {
                        msgListAdapter.setMsgStatus(msgEntity, "read");
                    }
                }
            }
        });
        refresh();
    }

    private void updateMsgStatus(String url) {
        // No listener is passed, so the result of this request never reaches success or fail.
        httpUtils.httpstart(mContext, 0, url, null, null);
    }


    @Override
    public void success(int httpResultCode, String result) {
        // An empty body is ignored, so neither the rows nor the refresh indicator change.
        if (httpResultCode == HttpRequestCode.MSG_LIST_CODE) {//信息
            if (!TextUtils.isEmpty(result)) {
                try {
                    RetMyMsg retMyMsg = JSON.parseObject(result, RetMyMsg.class);
                    ArrayList<MyMsgEntity> list = retMyMsg.getList();
                    PageEntity pageEntity = retMyMsg.getPage();
                    // Page 1 replaces the rows and ends the pull-to-refresh animation, while later
                    // pages append. In both cases the select-all state is reapplied to the new
                    // rows.
                    if (page == 1) {
                        msgListAdapter.addFirst(list);
                        mPListView.onRefreshComplete();
                        msgListAdapter.setAll(isChecked);
                        if (list != null && list.size() > 0) {
                            // The edit toggle is installed only when the first page has rows. It
                            // reads isOpen before flipping it, so closed becomes open with "取消"
                            // and the bar shown, and open becomes closed with "编辑" and the bar
                            // gone.
                            mTitleBar.setRight("编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean isOpen = msgListAdapter.isOpen();
                                    msgListAdapter.setOpen(!isOpen);
                                    mTitleBar.setRight(isOpen?"编辑":"取消");
                                    mRlBottom.setVisibility(isOpen?View.GONE:View.VISIBLE);
                                }
                            });
                        } else {
                            footerView.noMoreData();
                        }
                    } else {
                        msgListAdapter.addMore(list);
                        msgListAdapter.setAll(isChecked);
                    }
                    // Example: a reply with curpage 1 and pagetotal 3 moves page to 2 and marks
                    // the footer as loadable. A reply with curpage 3 of 3 sets page to 0, which
                    // onLastItemVisible treats as the end.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        footerView.hasMoreData();
                    } else {
                        page = 0;
                        footerView.noMoreData();
                    }
                    // A total below 1 shows the empty view, whichever page was requested.
                    if (pageEntity.getTotal() < 1) {
                        loadFailView.noData("暂无消息");
                        footerView.noData();
                    } else {
                        loadFailView.loadCancle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                    mPListView.onRefreshComplete();
                }

            }
        } else if (httpResultCode == HttpRequestCode.DELETE_MSG_CODED) {
            // The delete reply text is shown as is; the rows were already removed when the request
            // was sent.
            showShortToast(result);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Only list requests are handled here, so a failed delete shows nothing and the locally
        // removed rows stay gone.
        if (httpResultCode == HttpRequestCode.MSG_LIST_CODE) {
            mPListView.onRefreshComplete();
            // A failed first page shows the empty-list view. A failed later page marks the footer
            // so footerFail can retry it.
            if (page == 1) {
                loadFailView.noData("暂无消息");
                footerView.noData();
            } else {
                footerView.addDataFail();
                showShortToast(errMessage);
            }
        }
    }

    /**
     * Wires both load triggers: pull-to-refresh restarts at page 1, and reaching the last row asks
     * for the next page unless page is 0.
     */
    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // The label shows the local time of this refresh in MM-dd HH:mm form.
                long time = System.currentTimeMillis();//记录刷新的时间点
                String t = "上次刷新时间： " + AppUtil.long2Date("" + time, "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                page = 1;
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (page != 0) {
                    httpData();
                }
            }
        });
    }

    private void removeMsg(String idString) {
        httpRequest.deleteMsg(HttpRequestCode.DELETE_MSG_CODED, idString, this);
    }

    @Override
    public void footerFail() {
        // Called by the footer after a failed load; repeats the request with the unchanged page
        // value.
        httpData();
    }

}
