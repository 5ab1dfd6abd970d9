/*
 * Lists teaching albums from "/AppData/Tech/Group" page by page in a two-column pull-to-refresh
 * grid. The intent's type and title shape the query, and a type of 0 also opens ActClassification
 * right away. The page field drives paging: 1 reloads from the top, it goes up after each
 * successful page while more pages remain, and 0 marks the end. The radio tabs set the function
 * parameter and start over at page 1. success and fail pass the results to the adapter, the list
 * footer and LoadFailView.
 */
package com.pribero.aipingke.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.adapter.MoreVideoAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.video.MoreViedoEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.LocalServiceView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

/**
 * 教学专辑
 */
public class ActTeach extends BaseActivity implements ListFooterView.ListFooterListener,HttpUtils.HttpCallBackListener {

    private RadioGroup mGroup;
    private int selectedColor;
    private int unSelectedColor;
    private TitleBarView titleBarView;
    private TextView mBtnClass;

    private PullToRefreshGridView mPGridView;
    private GridViewWithHeaderAndFooter mFooter;
    private MoreVideoAdapter mMoreVideoAdapter;
    private ListFooterView footerView;
    /**
     * 1 means the first page; 0 means no pages are left.
     */
    private int page=1;
    private int type,imgPadding;
    private Context mContext;
    private LoadFailView loadFailView;
    /**
     * Sort mode sent with each request; the radio tabs switch it between "new", "top" and
     * "comment".
     */
    private String function = "new";
    private String titleStr;
    private TextView mTvShearch;
    private HttpRequest httpRequest;
    /**
     * Counts how many first pages have loaded successfully; it is sent with each request.
     */
    private int times=0;
    private LocalServiceView localServiceView;
    private LinearLayout itemLocal;
    /**
     * Blocks repeat load-more requests: it is cleared when a load starts and set again only after
     * a success that leaves more pages.
     */
    private boolean isStartNet=true;

    @Override
    public int setlayoutResID() {
        // initView reads mContext, so this assignment has to run first.
        mContext=this;
        return R.layout.activity_teach;
    }

    @Override
    public void initView() {
        loadFailView=new LoadFailView(this);
        type = getIntent().getIntExtra("type", 0);
        titleStr= getIntent().getStringExtra("title");
        selectedColor= getResources().getColor(R.color.tab_tx_selector);
        unSelectedColor= getResources().getColor(R.color.tab_tx_selector_up);
        itemLocal=(LinearLayout)findViewById(R.id.teach_local);
        localServiceView =new LocalServiceView(baseActivity);
        itemLocal.addView(localServiceView);
        mGroup=(RadioGroup)findViewById(R.id.radioGroup);
        titleBarView=new TitleBarView(baseActivity);
        titleBarView.setTitle(titleStr);
        // With type 0 this starts ActClassification, and this screen goes on setting itself up
        // underneath it.
        cursorTitle(type);
        mPGridView = (PullToRefreshGridView) findViewById(R.id.pgv_more_video);
        mFooter = mPGridView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        mFooter.addFooterView(footerView);
        footerView.setFooterListener(this);
        imgPadding=mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);

        mFooter.setNumColumns(2);
        mFooter.setVerticalSpacing(imgPadding);
        mFooter.setHorizontalSpacing(imgPadding);

        mBtnClass=(TextView)findViewById(R.id.tv_class);
        mTvShearch= (TextView) findViewById(R.id.tv_search);
        mMoreVideoAdapter=new MoreVideoAdapter(mContext,R.layout.item_video_gridview,imgPadding,1);
        mPGridView.setAdapter(mMoreVideoAdapter);
        refresh();
        initEvent();
    }

    @Override
    public void initData() {
        // httpData uses httpRequest, and httpRequest is first created here.
        httpRequest=new HttpRequest(mContext);
        page=1;
        loadFailView.loadStart();
        httpData();
    }

    private void initEvent(){
        mBtnClass.setOnClickListener(this);
        mTvShearch.setOnClickListener(this);
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                // Retrying from the failure view asks again for the current page.
                httpData();
            }
        });

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_one:
                        function = "new";
                        break;
                    case R.id.main_tab_two:
                        function = "top";
                        break;
                    case R.id.main_tab_three:
                        function = "comment";
                        break;
                    default:
                        break;
                }
                // Going back to page 1 makes success replace the grid's contents instead of adding
                // to them.
                page = 1;
                httpData();
            }
        });
    }

    /**
     * 根据类型处理标题，类型为0时打开分类页
     *
     * @param cursor 类型
     */
    private void cursorTitle(int cursor) {
        switch (cursor) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("title",titleStr);
                bundle.putInt("class_type", 2);
                startActivity(ActClassification.class,bundle);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_search:
                startActivity(ActSearch.class,null,false);
                break;
            case R.id.tv_class:
                Bundle bundle = new Bundle();
                bundle.putInt("class_type", 2);
                bundle.putString("title", "教学专辑");
                startActivity(ActClassification.class,bundle,false);
                break;
        }
    }

    private void httpData(){
        // For example, page 2, type 3, function "top" and times 1 send "2", "&type=3&function=top"
        // and "1".
        httpRequest.moreVideo(HttpRequestCode.HTTP_TEACH_ALBUM_REQUEST,"/AppData/Tech/Group",""+page,"&type="+type+"&function="+function,""+times,this);
    }
    private void refresh() {

        mPGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        AppUtil.getUpdataTime(baseActivity));
                page = 1;
                httpData();
            }
        });

        mPGridView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Makes no request once paging has ended (page 0) or while a load-more
                        // request is still running.
                        if (page != 0&&isStartNet) {
                            httpData();
                            isStartNet=false;
                        }
                    }
                });
    }


    @Override
    public void success(int httpResultCode, String result) {
        if(httpResultCode==HttpRequestCode.HTTP_TEACH_ALBUM_REQUEST){
            if(TextUtils.isEmpty(result)){
                return;
            }
            try {
                MoreViedoEntity moreViedoEntity= JSON.parseObject(result, MoreViedoEntity.class);
                PageEntity pageEntity=moreViedoEntity.getPage();
                ArrayList<News> moreList=moreViedoEntity.getList();
                // The first page replaces the grid, updates the local-service block and ends the
                // pull-to-refresh animation.
                if(page==1){
                    times++;
                    mMoreVideoAdapter.addFirst(moreList);
                    localServiceView.setLocalData(moreViedoEntity.getAround());
                    mPGridView.onRefreshComplete();
                }else{
                    mMoreVideoAdapter.addMore(moreList);
                }

                // With curpage 2 and pagetotal 3, page becomes 3; with curpage 3 of 3, page
                // becomes 0 and the footer shows that no more data is left.
                if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                    page++;
                    isStartNet=true;
                    footerView.hasMoreData();
                } else {
                    page = 0;
                    footerView.noMoreData();
                }
                // A total below 1 shows the empty state, even after a list has loaded.
                if(pageEntity.getTotal()<1){
                    loadFailView.noData("暂无教学");
                    footerView.noData();
                }else{
                    loadFailView.loadCancle();
                }
            }catch (Exception e){
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
        if(httpResultCode==HttpRequestCode.HTTP_TEACH_ALBUM_REQUEST) {
            mPGridView.onRefreshComplete();
            // A failure on the first page shows the full failure view; a later failure only marks
            // the footer. isStartNet stays false, so scrolling does not retry, and the retry comes
            // through footerFail instead.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }
    }

    @Override
    public void footerFail() {
        // Asks again for the page that failed.
        httpData();
    }

}
