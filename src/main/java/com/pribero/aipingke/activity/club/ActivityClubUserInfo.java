/*
 * Shows one club's header card (name, member count, weekly activity count, icon, price) above a
 * paged list of the user's recharge records for that club, and lets the user top up the club
 * balance. Requests with code 2018 load a page of records. The page counter starts at 1, rises
 * after each page that reports more, and is 0 once the end is reached. Recharging sends code 2019
 * with the amount kept in price; a 4001 failure opens a balance payment dialog, whose Alipay or
 * WeChat success callbacks resend the same 2019 request. A successful 2019 answer reloads
 * everything from page 1 through initData.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.ClubUserRechargeAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.model.club.ClubUserPayOrderData;
import com.pribero.aipingke.model.club.JoinclubEntity;
import com.pribero.aipingke.model.club.RechargeEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.RechargeDialog;
import com.pribero.aipingke.view.TitleBarView;

public class ActivityClubUserInfo extends BaseActivity implements
        ListFooterView.ListFooterListener,
        HttpUtils.HttpCallBackListener,
        RechargeDialog.RechargeTypeListener,
        PayUtil.AliPayListener{

    private TitleBarView mTitle;
    private ListView mlistView;
    private PullToRefreshListView mPListView;
    private Button mBtnRecharge;
    private View mVTop;
    private ImageView ivClubIcon;
    private TextView txClubDesc;
    private TextView txClubName;
    private TextView mTvPrice;

    private TYSHttpRequest httpRequest;
    private ClubUserRechargeAdapter clubUserRechargeAdapters;
    private ListFooterView footerView;
    /**
     * Next page to request: 1 reloads from the top, and 0 tells the last-item listener to stop
     * fetching.
     */
    private int page = 1;
    private LoadFailView loadFailView;

    /**
     * Club id from the launching intent, sent as the cid query parameter of the list request and
     * with every recharge request.
     */
    private String cid = "";

    /**
     * Starts the screen; initView reads the two extras back for the title and for cid.
     */
    public static void startAction(Context context, String clubName, String clubId) {
        Intent intent = new Intent(context, ActivityClubUserInfo.class);
        intent.putExtra("club_name", clubName);
        intent.putExtra("clubId", clubId);
        context.startActivity(intent);
    }


    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_user_info;
    }

    @Override
    public void initView() {
        loadFailView = new LoadFailView(this);
        // Removing before adding keeps a single registration for the wxPaySuccess notification
        // even if initView runs again; the third argument names the wxPaySuccess method that
        // receives the posted value.
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPaySuccess");
        mTitle = new TitleBarView(baseActivity);
        mTitle.setTitle(getIntent().getStringExtra("club_name"));
        cid = getIntent().getStringExtra("clubId");
        mPListView = (PullToRefreshListView) findViewById(R.id.lv_club_user_info);
        mVTop = getLayoutInflater().inflate(R.layout.include_club_user_info, null);
        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        mlistView = mPListView.getRefreshableView();
        // The footer and the club header are attached to the inner ListView before setAdapter,
        // which older ListView versions require for header and footer views to show.
        mlistView.addFooterView(footerView);
        ivClubIcon = (ImageView) mVTop.findViewById(R.id.club_home_icon);
        txClubDesc = (TextView) mVTop.findViewById(R.id.club_home_desc);
        txClubName = (TextView) mVTop.findViewById(R.id.club_home_name);
        mTvPrice = (TextView) mVTop.findViewById(R.id.club_home_price);
        mBtnRecharge = (Button) mVTop.findViewById(R.id.btn_recharge);
        mlistView.addHeaderView(mVTop);
        clubUserRechargeAdapters = new ClubUserRechargeAdapter(mContext, R.layout.item_recharge_list);
        mPListView.setAdapter(clubUserRechargeAdapters);
        // refresh only installs the pull and scroll listeners; the first request is sent from
        // initData.
        refresh();
        initEvent();
    }

    @Override
    public void payType(int payType) {

    }

    private void initEvent() {

        mBtnRecharge.setOnClickListener(this);
        // The retry view reloads whatever page is current, which after a first-page failure is
        // still 1.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_recharge:// 充值
                // Opens the amount dialog in mode 2; the chosen amount comes back through
                // rechange, which acts only on pay type 2.
                new RechargeDialog(mContext, 2, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        httpRequest = new TYSHttpRequest(mContext);
        // loadFailView is created in initView, so this must run after it; page is reset so that a
        // reload triggered by a recharge starts at the first page.
        page = 1;
        loadFailView.loadStart();
        httpData();
    }

    /**
     * Sends the current page, with cid as extra query text; the reply arrives in success or fail
     * under code 2018.
     */
    private void httpData() {
        String paramsUrl = "&cid=" + cid;
        httpRequest.SportclubPayorder(
                2018,
                "/AppData/SportclubPayorder/index/",
                page + "",
                paramsUrl,
                this);

    }

    @Override
    public void footerFail() {
        // Footer retry after a failed later page; page was not advanced on failure, so the same
        // page is requested again.
        httpData();
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == 2018) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Any parse error in this block ends in the catch and shows a data error
                    // toast.
                    RechargeEntity rechargeEntity = JSON.parseObject(result, RechargeEntity.class);
                    ClubUserPayOrderData clubUserPayOrderData = rechargeEntity.getPayorder();
                    // Only the first page updates the header card and ends the pull-to-refresh
                    // animation; later pages just append through addMore.
                    if (page == 1) {
                        if (null != clubUserPayOrderData && null != clubUserPayOrderData.getData()) {
                            clubUserRechargeAdapters.addFirst(clubUserPayOrderData.getData());
                        } else {
                            // An empty first page sets page to 0, so scrolling to the end sends no
                            // further requests.
                            page = 0;
                            footerView.noMoreData();
                        }
                        mPListView.onRefreshComplete();
                        showData(rechargeEntity);
                    } else {
                        if (null != clubUserPayOrderData && null != clubUserPayOrderData.getData()) {
                            clubUserRechargeAdapters.addMore(clubUserPayOrderData.getData());
                        }
                    }
                    if (null != clubUserPayOrderData && null != clubUserPayOrderData.getData()) {
                        // Example: a reply with page 2 and count 5 moves page to 3 and shows the
                        // more-data footer, while page 5 of 5 sets page to 0 and marks the end.
                        if (clubUserPayOrderData.getPage() < clubUserPayOrderData.getCount()) {
                            page++;
                            footerView.hasMoreData();
                        } else {
                            page = 0;
                            footerView.noMoreData();
                        }
                    }
                    // With count below 1, the empty-state view shows the no-bills message in place
                    // of the list.
                    if (clubUserPayOrderData.getCount()<1) {
                        loadFailView.noData("暂无账单");
                        footerView.noData();
                    }else {
                        loadFailView.loadCancle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        }else if (2019 == httpResultCode){
            // The recharge succeeded: the server message is shown, and initData reloads the header
            // and list from page 1 so the new record appears.
            showShortToast(result);
            initData();
        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (httpResultCode == 2018) {
            showShortToast(errMessage);
            mPListView.onRefreshComplete();
            // A first-page failure covers the screen with the retry view; a later-page failure
            // only switches the footer to its retry state, which leads to footerFail.
            if (page == 1) {
                loadFailView.loadFail();
                footerView.noData();
            } else {
                footerView.addDataFail();
            }
        }else if (2019 == httpResultCode){
            // Error code 4001 carries a payment order as JSON in errMessage; the dialog lets the
            // user pay it and reports back through aliPaySucess or wxPaySuccess.
            if (errcode.equals("4001")){
                PayOrderEntity payEntity = JSONObject.parseObject(errMessage, PayOrderEntity.class);
                new BalanceRechargeDialog(baseActivity, payEntity, this);
            }else {
                showShortToast(errMessage);
            }

        }
    }

    private void showData(RechargeEntity rechargeEntity) {

        ClubInfoEntity clubInfoEntity = rechargeEntity.getClub();
        if (clubInfoEntity != null) {
            txClubName.setText(clubInfoEntity.getClubname());
            // Builds the description from the member count and the number of activities per week.
            txClubDesc.setText("会员" + clubInfoEntity.getMembercount() + "   每周" + clubInfoEntity.getActperweek() + "场活动");
            ImageLoader.getInstance().displayImage(clubInfoEntity.getIndeximage(), ivClubIcon, ImageLoadOptions.getAvatarOptions());
        }

        JoinclubEntity joinclubEntity = rechargeEntity.getCost();
        if (joinclubEntity != null) {
            mTvPrice.setText(joinclubEntity.getMoney());
        }

    }

    private void refresh() {
        mPListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long time = System.currentTimeMillis();
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);//上次更新时间
                // Pull-to-refresh always starts over from page 1.
                page = 1;
                httpData();
            }
        });
        mPListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 0 means there are no more pages to load
                if (page != 0) {
                    httpData();
                }
            }
        });
    }

    /**
     * Amount of the last type-2 recharge, kept so the payment callbacks can resend the recharge
     * for the same amount; an empty value blocks every resend.
     */
    private String price;

    @Override
    public void rechange(int payType, String price) {
        if (payType == 2) {
            this.price = price;
            if (!AppUtil.isEmpty(price)){
                httpRequest.rechargeClub(
                        2019,
                        cid,
                        price,
                        this);
            }
        }
    }

    @Override
    public void aliPaySucess() {
        // After the order is paid by Alipay, the same recharge is retried with the stored amount.
        if (!AppUtil.isEmpty(price)) {
            httpRequest.rechargeClub(
                    2019,
                    cid,
                    price,
                    this);
        }
    }
    /**
     * Called through the notification center with the posted value; only an Integer 200 together
     * with a stored amount resends the recharge.
     */
    public void wxPaySuccess(Object bObject) {
        if ((Integer) bObject == 200 && !AppUtil.isEmpty(price)) {
            httpRequest.rechargeClub(
                    2019,
                    cid,
                    price,
                    this);
        }
    }
    @Override
    public void aliPayFail() {

    }

}
