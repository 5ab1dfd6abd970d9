/*
 * Shows one club activity and lets the user apply, cancel, share, call the organizer or navigate
 * to the venue. The detail for the intent's activity id is fetched through TYSHttpRequest on
 * resume, on pull-to-refresh and on load-fail retry. success parses the JSON into actEntity, then
 * setInfo fills the page and setApplyInfo picks the bottom bar state and starts a one-second
 * countdown on handler. onClick reads actEntity, arena and cityEntity, which stay in fields
 * between loads. When no city address is stored, a venue tap starts a Baidu location fix, and
 * MyLocationListenner saves the city and opens the map.
 */
package com.pribero.aipingke.activity.playball;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ApplyPersonActivity;
import com.pribero.aipingke.activity.club.ClubActApplyActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.ClubIconAdapter;
import com.pribero.aipingke.adapter.club.ActDeatilManagerTitleAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubActDetailEntity;
import com.pribero.aipingke.model.club.ClubActEntity;
import com.pribero.aipingke.model.club.ClubActManager;
import com.pribero.aipingke.model.club.ClubArena;
import com.pribero.aipingke.model.club.ClubCost;
import com.pribero.aipingke.model.club.ClubFine;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.model.club.ManagerActiEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.HorizontalListView;
import com.pribero.webview.WebViewActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */

public class ActivityDetailActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    /**
     * Pull-to-refresh container for the whole page; its listener calls httpData, and both success
     * and fail end the refresh animation.
     */
    private PullToRefreshScrollView horizontalListViewScrollView;
    private HorizontalListView mHorizontalListView;
    private ClubIconAdapter icoAdapter;

    private RelativeLayout itemClub;

    private FrameLayout mFlBtom;
    private FrameLayout itemPerson;
    private LinearLayout mLlPerson;

    private ImageView ivClubIcon;

    private TextView txClubName;
    private TextView txClubDesc;
    private TextView txApplyCount;
    private TextView txGymnasiumAddress;
    private TextView txtxGymnasiumNameAds;
    private TextView txGymnasiumName;
    private TextView txGymnasiumGps;
    private TextView txOrganizer;
    private TextView txTel;
    private TextView txPunishDesc;
    private TextView txBtomTx;
    private TextView txEndTime;
    private TextView txLeave;

    private TextView txActTempt;
    private TextView txActDesc;
    private TextView txActTime;
    private TextView txActPrice;
    private TextView txActPersonCount;
    private TextView txPriceDesc;
    private TextView txPriceDescTwo;
    private TextView txApplyEndTime;
    private TextView txApplyContract;

    /**
     * Last parsed detail, replaced on every successful CLUB_ACT_DETAIL response and read by
     * onClick, setApplyInfo, the countdown handler and toMap.
     */
    private ClubActEntity actEntity;

    // 定义定位的类
    private LocationClient mLocClient;
    // 自定义监听事件
    private MyLocationListenner mLoactionListener;

    /**
     * Activity id read from the "club_activity_id" extra in initData; every detail request sends
     * it, and it is passed on to the applicant list, the apply screen and the web detail page.
     */
    private String aid;
    private CheckBox ckBoxContract;
    private TextView btnApply;
    private LoadFailView loadFailView;
    private TitleBarView titleBarView;
    private TYSHttpRequest httpRequest;

    /**
     * 倒计时
     */
    private long count;
    /**
     * Loaded from SharedPreUtil in initData, or replaced by MyLocationListenner after a fix; its
     * address is the route origin that toMap sends to Baidu Map.
     */
    private CityEntity cityEntity;

    /**
     * Puts the id under the same "club_activity_id" key that initData reads; the flags in effect
     * are those of the last setFlags call, NEW_TASK together with CLEAR_TOP.
     */
    public static void startAction(Context context, String aid) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("club_activity_id", aid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_detail_activity;
    }

    /**
     * Binds every view, creates the manager adapter and load-fail view, then wires clicks, starts
     * the location client and registers the refresh listener; initData later uses
     * mHorizontalListView and loadFailView from here, so this must run before it.
     */
    @Override
    public void initView() {
        horizontalListViewScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.club_act_apply_person);
        txActDesc = (TextView) findViewById(R.id.club_act_detail_desc);
        txActTime = (TextView) findViewById(R.id.club_act_detail_time);
        txActPrice = (TextView) findViewById(R.id.club_act_detail_price);
        txActPersonCount = (TextView) findViewById(R.id.club_act_detail_person_count);
        txActTempt = (TextView) findViewById(R.id.club_act_detail_tempt);
        mLlPerson = (LinearLayout) findViewById(R.id.ll_person);

        itemClub = (RelativeLayout) findViewById(R.id.club_act_club_item);
        ivClubIcon = (ImageView) findViewById(R.id.club_act_icon);
        txClubDesc = (TextView) findViewById(R.id.club_act_desc);
        txClubName = (TextView) findViewById(R.id.club_act_name);

        itemPerson = (FrameLayout) findViewById(R.id.club_act_person_iem);
        txApplyCount = (TextView) findViewById(R.id.club_act_apply_person_count);

        txtxGymnasiumNameAds = (TextView) findViewById(R.id.club_act_gymnasium_name_butom);
        txGymnasiumName = (TextView) findViewById(R.id.club_act_gymnasium_name);
        txGymnasiumGps = (TextView) findViewById(R.id.club_act_gymnasium_gps);
        txGymnasiumAddress = (TextView) findViewById(R.id.club_act_address);
        txOrganizer = (TextView) findViewById(R.id.club_act_organizer);
        txTel = (TextView) findViewById(R.id.club_act_tel);

        mFlBtom = (FrameLayout) findViewById(R.id.btom);
        txPriceDesc = (TextView) findViewById(R.id.club_act_detail_price_desc);
        txPriceDescTwo = (TextView) findViewById(R.id.club_act_detail_price_desc_two);
        txEndTime = (TextView) findViewById(R.id.club_act_endtime);
        txLeave = (TextView) findViewById(R.id.club_act_leave_desc);
        txPunishDesc = (TextView) findViewById(R.id.club_act_punish);

        txDetailDesc = (TextView) findViewById(R.id.club_act_detail_details);
        itemDetailDesc = (RelativeLayout) findViewById(R.id.club_act_detail_item);

        txApplyEndTime = (TextView) findViewById(R.id.club_act_apply_time);
        txApplyContract = (TextView) findViewById(R.id.club_act_contract_tx);
        ckBoxContract = (CheckBox) findViewById(R.id.club_act_contract_checkbox);

        btnApply = (TextView) findViewById(R.id.club_act_submit);
        txBtomTx = (TextView) findViewById(R.id.btom_tx);
        itemBtom = (LinearLayout) findViewById(R.id.btom_showitem);

        itemManager = (LinearLayout) findViewById(R.id.act_manager_item);
        txManagerDesc = (TextView) findViewById(R.id.act_manager_desc);
        managerGridView = (NoScrollGridView) findViewById(R.id.act_manager_list);

        // The organizer grid is given its adapter here; setInfo only feeds it data.
        managerTitleAdapter = new ActDeatilManagerTitleAdapter(baseActivity, R.layout.item_act_detail_manager_title);
        managerGridView.setAdapter(managerTitleAdapter);

        // The load-fail overlay; initData starts it in loading state and registers its retry
        // callback.
        loadFailView = new LoadFailView(baseActivity);
        loadFailView.getLoadFailView().setBackgroundColor(getResources().getColor(R.color.bg_ui_color));

        setOnclick();
        initLocationClient();
        refresh();
    }

    /**
     * Only registers the pull listener; the first load comes from onResume, not from here.
     */
    private void refresh() {
        horizontalListViewScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 更新显示上次下拉刷新的时间
                long time = System.currentTimeMillis();
                // Shows the current time as the last-refresh label, then reloads the same
                // activity.
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                httpData();
            }
        });
    }


    /**
     * Routes the six views below to this activity's onClick, where the view id picks the action.
     */
    private void setOnclick() {
        itemClub.setOnClickListener(this);
        txGymnasiumGps.setOnClickListener(this);
        txTel.setOnClickListener(this);
        txApplyContract.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        itemDetailDesc.setOnClickListener(this);

        // Any avatar tap opens the full applicant list for aid; position and id are ignored, so it
        // acts the same as tapping the row.
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplyPersonActivity.startAction(mContext, aid);
            }
        });
        mLlPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyPersonActivity.startAction(mContext, aid);
            }
        });
    }


    /**
     * Sets up the request helper, title bar and avatar adapter, and puts the load view into
     * loading state before onResume sends the first request.
     */
    @Override
    public void initData() {
        cityEntity = SharedPreUtil.getCity(mContext);
        aid = getIntent().getStringExtra("club_activity_id");
        httpRequest = new TYSHttpRequest(mContext);
        titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("活动详情");
        // Taps on the share icon reach onClick under the topbor_right_image case.
        titleBarView.setRightImage(R.drawable.top_share_icon, this);

        icoAdapter = new ClubIconAdapter(mContext, R.layout.item_club_icon_person);
        mHorizontalListView.setAdapter(icoAdapter);

        // The load view's retry repeats CLUB_ACT_DETAIL for the same aid; success and fail hide or
        // show it again.
        loadFailView.loadStart();
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpRequest.ClubActDetail(HttpRequestCode.CLUB_ACT_DETAIL, aid, ActivityDetailActivity.this);
            }
        });
    }

    /**
     * Sends the detail request with this activity as callback; the answer arrives in success or
     * fail under CLUB_ACT_DETAIL.
     */
    private void httpData() {
        httpRequest.ClubActDetail(HttpRequestCode.CLUB_ACT_DETAIL, aid, this);
    }

    /**
     * Reloads every time the screen comes back, for example from the apply or login screen, so the
     * bottom bar shows the current sign-up state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topbor_right_image:
                String desc = "";
                // actEntity stays null until the first successful load; share and the club row do
                // nothing on a tap before then.
                if (actEntity == null) {
                    break;
                }
                if (!AppUtil.isEmpty(actEntity.getDescription())) {
                    desc = "活动诱惑：" + actEntity.getDescription();
                }
                shareUtil.showShare(baseActivity, "all", "", actEntity.getClub().getIndeximage(), actEntity.getTitle(), actEntity.getMurl(), desc);
                break;
            case R.id.club_act_submit:
                // A logged-in user gets the apply screen with the whole parsed entity plus the id;
                // otherwise the login screen opens and nothing is applied.
                if (isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("club_act_entity", actEntity);
                    bundle.putString("club_activity_id", aid);
                    startActivity(ClubActApplyActivity.class, bundle, false);
                } else {
                    startActivity(LoginActivity.class, null);
                }
                break;
            case R.id.club_act_contract_tx:
                // The disclaimer text is only shown while the user has not signed up; once signed,
                // the text becomes the sign-up count, so this tap does nothing.
                if (txApplyContract.getText().toString().trim().contains("免责")) {
                    WebViewActivity.startAction(baseActivity, "免责声明", ApiUrl.DISCLAIMER, "", "", "", 0);
                }
                break;
            case R.id.club_act_club_item:
                if (actEntity != null && actEntity.getClub() != null) {
                    Intent intent = new Intent(baseActivity, ClubMainTabAvtivity.class);
                    intent.putExtra("clubId", actEntity.getClub().getCid());
                    intent.putExtra("club_name", actEntity.getClub().getClubname());
                    startActivity(intent);
                }
                break;
            case R.id.club_act_detail_item:
                // The web detail page is built by appending aid to a fixed address and is also
                // given aid as an argument.
                Log.e("URL-->", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + aid);
                WebViewActivity.startAction(mContext, "活动详情", "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=" + aid, aid, "", "", 0);
                break;
            case R.id.club_act_gymnasium_gps:
                // With no known city address the tap requests a fix; the map opens later from
                // MyLocationListenner after a fix arrives. The listener is registered only once.
                if (arena == null || TextUtils.isEmpty(arena.getAddress())) {
                    showShortToast("暂无球馆地址");
                } else {
                    if (cityEntity == null || TextUtils.isEmpty(cityEntity.getAddre())) {
                        if (mLoactionListener == null) {
                            mLoactionListener = new MyLocationListenner();
                            mLocClient.registerLocationListener(mLoactionListener);
                        }
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                        } else {
                            mLocClient.start();
                        }
                    } else {
                        toMap(arena.getAddress());
                    }
                }
                break;

            case R.id.club_act_tel:
                // With no loaded detail or no manager the tap shows the no-contact toast.
                if (actEntity != null && actEntity.getManager() != null && !AppUtil.isEmpty(actEntity.getManager().getMobile())) {
                    AppUtil.tel(mContext, actEntity.getManager().getMobile());
                } else {
                    showShortToast("抱歉，该管理员尚未公布联系方式");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        // 定位初始化
        mLocClient = new LocationClient(baseActivity);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Removing pending ticks stops the countdown from touching views after the screen is gone; the
     * location client is stopped if one was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(100);
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }


    /**
     * 将活动数据赋值
     *
     * @param actEntity
     */
    private void setInfo(ClubActEntity actEntity) {

        horizontalListViewScrollView.setVisibility(View.VISIBLE);
        mFlBtom.setVisibility(View.VISIBLE);

        // Appending "" turns the value into a String; a null title would display as "null".
        txActDesc.setText(actEntity.getTitle() + "");
        if (!AppUtil.isEmpty(actEntity.getDescription())) {
            txActTempt.setText("活动诱惑：" + actEntity.getDescription());
            txActTempt.setVisibility(View.VISIBLE);
        } else {
            txActTempt.setVisibility(View.GONE);
        }
        txActTime.setText(actEntity.getShow_time());
        txActPrice.setText(actEntity.getMoney());
        txActPersonCount.setText(actEntity.getMemeber());

        ClubInfoEntity clubInfoEntity = actEntity.getClub();
        if (clubInfoEntity != null) {
            txClubName.setText(clubInfoEntity.getClubname());
            txClubDesc.setText("会员" + clubInfoEntity.getMembercount() + "人   " + "每周" + clubInfoEntity.getActperweek() + "场活动");
            ImageLoader.getInstance().displayImage(clubInfoEntity.getIndeximage(), ivClubIcon, ImageLoadOptions.getAvatarOptions());
        }
        // A numeric member value such as "12" is shown with the person unit; any other value is
        // shown in the brackets unchanged.
        if (AppUtil.isNumeric(actEntity.getMemeber())) {
            txApplyCount.setText("已报名球友(" + actEntity.getMemeber() + "人)");
        } else {
            txApplyCount.setText("已报名球友(" + actEntity.getMemeber() + ")");
        }

        List<String> ballFriends = actEntity.getBall_friends();
        // A null or empty list hides the avatar row.
        if (!AppUtil.isEmpty(ballFriends)) {
            icoAdapter.addFirst(ballFriends);
            itemPerson.setVisibility(View.VISIBLE);
        } else {
            itemPerson.setVisibility(View.GONE);
        }

        // Kept in a field because the venue tap and the location listener read the address later.
        arena = actEntity.getArena();
        if (arena != null) {
            txGymnasiumAddress.setText(arena.getPlace() + "");
            if (!AppUtil.isEmpty(arena.getAddress())) {
                txtxGymnasiumNameAds.setText(arena.getAddress() + "");
                txtxGymnasiumNameAds.setVisibility(View.VISIBLE);
            } else {
                txtxGymnasiumNameAds.setVisibility(View.GONE);
            }
            txGymnasiumName.setText(arena.getShow_arena() + "");

        }
        ClubActManager actManager = actEntity.getManager();
        if (actManager != null) {
            txOrganizer.setText(actManager.getNickname());
        }
        List<ManagerActiEntity> managerActiEntities = actEntity.getManager_url();
        // With no organizer entries the whole organizer section is hidden.
        if (!AppUtil.isEmpty(managerActiEntities)) {
            managerTitleAdapter.addFirst(managerActiEntities);
            txManagerDesc.setText(actEntity.getAuth_desc() + "");
        } else {
            itemManager.setVisibility(View.GONE);
        }

        // The second price line is filled only when the server sends a second cost group.
        List<ClubCost> costs = actEntity.getCost();
        // AppUtil.setText pairs each string with the colour at the same index, so both lists must
        // hold four entries. The first cost group fills the first line, for example group title,
        // men's price, women's price in alternating label and value colours.
        if (!AppUtil.isEmpty(costs)) {
            ArrayList<String> str_list = new ArrayList<>();
            ArrayList<Integer> color_list = new ArrayList<>();
            str_list.add(costs.get(0).getGrouptitle() + "  " + "男生：");
            str_list.add(costs.get(0).getMan_price() + "  ");

            str_list.add("   " + "女生：");
            str_list.add(" " + costs.get(0).getWoman_price());

            color_list.add(0xf01e1e1e);
            color_list.add(0xf0e2541b);
            color_list.add(0xf01e1e1e);
            color_list.add(0xf0e2541b);

            AppUtil.setText(mContext, txPriceDesc, str_list, color_list);
            // Only a second cost group fills the second line; any further groups are not shown.
            if (costs.size() > 1) {
                ArrayList<String> str_list_two = new ArrayList<>();
                ArrayList<Integer> color_list_two = new ArrayList<>();
                str_list_two.add(costs.get(1).getGrouptitle() + "  " + "男生：");
                str_list_two.add(costs.get(1).getMan_price() + "  ");

                str_list_two.add("   " + "女生：");
                str_list_two.add(" " + costs.get(1).getWoman_price());

                color_list_two.add(0xf01e1e1e);
                color_list_two.add(0xf0e2541b);
                color_list_two.add(0xf01e1e1e);
                color_list_two.add(0xf0e2541b);

                AppUtil.setText(mContext, txPriceDescTwo, str_list_two, color_list_two);
            }
        }

        txEndTime.setText(actEntity.getShow_closejointime());
        txLeave.setText(actEntity.getLeave_desc());

        // The two fine lines share one styled text; the newline appended to the first price puts
        // the no-sign line below it.
        ClubFine clubFine = actEntity.getFine();
        if (clubFine != null) {
            ArrayList<String> str_list = new ArrayList<>();
            ArrayList<Integer> color_list = new ArrayList<>();

            str_list.add(clubFine.getNotjoin_desc() + "  ");
            str_list.add(clubFine.getNotjoin_price() + "\n");

            str_list.add(clubFine.getNosign_desc() + "  ");
            str_list.add(clubFine.getNosign_price() + " ");

            color_list.add(0xf01e1e1e);
            color_list.add(0xf0e2541b);

            color_list.add(0xf01e1e1e);
            color_list.add(0xf0e2541b);
            AppUtil.setText(mContext, txPunishDesc, str_list, color_list);
        }

        ClubActDetailEntity detailEntity = actEntity.getContent();
        if (detailEntity != null) {
            txDetailDesc.setText(detailEntity.getDesc());
        }

        // Runs last, after actEntity and the price texts are in place, because it chooses the
        // bottom bar from the same entity.
        setApplyInfo();
    }

    /**
     * 设置报名数据
     */
    private void setApplyInfo() {
        // State "1" and state "4" each hide the apply bar and show a fixed text; every other state
        // shows the bar and decides by sign-up status and remaining time.
        if ("1".equals(actEntity.getSportclub_activity_state())) { //报名尚未开始
            itemBtom.setVisibility(View.GONE);
            txBtomTx.setText("活动报名尚未开始");
            txBtomTx.setVisibility(View.VISIBLE);
        } else if ("4".equals(actEntity.getSportclub_activity_state())) {
            itemBtom.setVisibility(View.GONE);
            txBtomTx.setText("报名已经结束");
            txBtomTx.setVisibility(View.VISIBLE);
        } else {
            itemBtom.setVisibility(View.VISIBLE);
            txBtomTx.setVisibility(View.GONE);
            // getIs_signed is called on the value directly, so a null field throws; inside success
            // that lands in the catch, which marks the load as failed.
            if (actEntity.getIs_signed().equals("1")) {//==1已报名
                // Remaining seconds until cancelling closes; Long.parseLong throws on a
                // non-numeric or null value, which success also turns into a load failure.
                count = Long.parseLong(actEntity.getCanceljointime()); //  可以取消的时间节点

                if (count > 0) {
                    if ("1".equals(actEntity.getDisable_cancel_join())) {//"1"不能取消报名
                        itemBtom.setVisibility(View.GONE);
                        txBtomTx.setText("报名已经结束");
                        txBtomTx.setVisibility(View.VISIBLE);
                    } else {
                        String endtime = "取消截止还有  " + AppUtil.format(count);
                        AppUtil.setTextColorStyle(baseActivity, txApplyEndTime, R.color.red_club, endtime, AppUtil.format(count));
                        // Only one tick chain may run. On a refresh while it is ticking, no new
                        // message is posted and these button texts are not set here, but the next
                        // tick sets them again.
                        if (!handler.hasMessages(100)) {
                            Message message = new Message();
                            message.what = 100;
                            handler.sendMessageDelayed(message, 1000);

                            btnApply.setText("取消报名");
                            btnApply.setBackgroundResource(R.drawable.round_bg_write_gray);
                            btnApply.setTextColor(getResources().getColor(R.color.gray_club));
                            ckBoxContract.setVisibility(View.GONE);

                            txApplyContract.setText("您已报名(" + actEntity.getTogether_count() + "人)本场活动");
                        }
                    }
                } else {
                    itemBtom.setVisibility(View.GONE);
                    txBtomTx.setText("报名已经结束");
                    txBtomTx.setVisibility(View.VISIBLE);
                }
            } else {
                // For users who have not signed up, the countdown runs to the sign-up deadline
                // instead.
                count = Long.parseLong(actEntity.getClosejointime());
                if (count > 0) {
                    btnApply.setText("立即报名");
                    btnApply.setBackgroundResource(R.drawable.round_bg_red_5dp);
                    btnApply.setTextColor(getResources().getColor(R.color.white));

                    String endtime = "报名截止还有  " + AppUtil.format(count);
                    AppUtil.setTextColorStyle(baseActivity, txApplyEndTime, R.color.red_club, endtime, AppUtil.format(count));

                    if (!handler.hasMessages(100)) {
                        Message message = new Message();
                        message.what = 100;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    txApplyContract.setText("我已同意《活动免责条款》");
                    // Underlines the disclaimer text to mark it as tappable.
                    txApplyContract.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    itemBtom.setVisibility(View.GONE);
                    txBtomTx.setText("报名已经结束");
                    txBtomTx.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A cancel refetches the detail so the button and countdown follow the new state.
     */
    @Override
    public void success(int httpResultCode, String result) {
        // Ends the pull animation first for every request code.
        horizontalListViewScrollView.onRefreshComplete();
        if (httpResultCode == HttpRequestCode.CLUB_ACT_DETAIL) {
            loadFailView.loadCancle();
            try {
                actEntity = JSONObject.parseObject(result, ClubActEntity.class);
                setInfo(actEntity);
            } catch (Exception e) {
                loadFailView.loadFail();
                showShortToast(R.string.data_err);
            }
        } else if (HttpRequestCode.CLUB_CANCLE_APPLY == httpResultCode) {
            dismissLoadingDialog();
            showShortToast("取消报名成功");
            httpData();
        }
    }

    /**
     * Every failure shows the server message; only a failed detail load switches the page to the
     * retry view.
     */
    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        horizontalListViewScrollView.onRefreshComplete();
        dismissLoadingDialog();
        showShortToast(errMessage);
        if (httpResultCode == HttpRequestCode.CLUB_ACT_DETAIL) {
            loadFailView.loadFail();
        }
    }

    /**
     * @param address 球馆地址
     */

    private void toMap(String address) {
        try {
            showShortToast(address);
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = Intent.getIntent("intent://map/direction?" + "origin=name= " +
                        cityEntity.getAddre()
                        + "&destination=" + address
                        + "&mode=driving" + "&&" +
                        "src=爱羽客#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } else if (isInstallByread("com.autonavi.minimap")) {
                Intent intent = Intent.getIntent("androidamap://navi?" + "sourceApplication=爱羽客&" +
                        "poiname=fangheng&lat=" + actEntity.getArena().getLat() + "&lon=" + actEntity.getArena().getLng() +
                        "&dev=1&style=2");
                startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            showShortToast("请安装地图导航软件");
        }
    }

    /**
     * Checks for the app's data directory under /data/data rather than asking the package manager.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Ticks once per second while what == 100: lowers count by one and reposts itself until count
     * reaches 0, then hides the apply bar and shows the closed text. count is taken as seconds; a
     * value of 5 gives five more ticks, i.e. the bar closes about five seconds later. onDestroy
     * removes any pending tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                count--;
                if (count > 0) {
                    String endtime;
                    // The signed flag is read again on each tick, so after a refresh the texts
                    // follow the latest actEntity.
                    if (actEntity.getIs_signed().equals("1")) {
                        endtime = "取消截止还有  " + AppUtil.format(count);
                        btnApply.setText("取消报名");
                        btnApply.setBackgroundResource(R.drawable.round_bg_write_gray);
                        btnApply.setTextColor(getResources().getColor(R.color.gray_club));
                        txApplyContract.setText("您已报名(" + actEntity.getTogether_count() + "人)本场活动");
                    } else {
                        endtime = "报名截止还有  " + AppUtil.format(count);
                        btnApply.setText("立即报名");
                        txApplyContract.setText("我已同意《活动免责条款》");
                        btnApply.setBackgroundResource(R.drawable.round_bg_red_5dp);
                        btnApply.setTextColor(getResources().getColor(R.color.white));
                    }
                    AppUtil.setTextColorStyle(baseActivity, txApplyEndTime, R.color.red_club, endtime, AppUtil.format(count));
                    // Posts a new message each second instead of repeating one, so
                    // removeMessages(100) in onDestroy cancels the pending tick.
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    itemBtom.setVisibility(View.GONE);
                    txBtomTx.setText("报名已经结束");
                    txBtomTx.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    };
    /**
     * Null until a loaded detail carries an arena; onClick checks it before any location or map
     * step.
     */
    private ClubArena arena;
    /**
     * Bottom apply bar holding the countdown, disclaimer and button; it is hidden whenever sign-up
     * or cancelling is closed.
     */
    private LinearLayout itemBtom;
    private LinearLayout itemManager;
    private TextView txManagerDesc;
    private NoScrollGridView managerGridView;
    private ActDeatilManagerTitleAdapter managerTitleAdapter;
    private TextView txDetailDesc;
    private RelativeLayout itemDetailDesc;

    /**
     * Handles fixes after the first venue tap. The "市" suffix is stripped from the city name
     * before AppUtil.getCity looks it up. A match gets the address and coordinates, is saved as
     * JSON so later taps go straight to toMap, and opens the map. The client stops after any
     * non-empty city, matched or not. An empty city shows a failure toast and leaves it running.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.e("---------------location", String.valueOf(location.getCity()));
                if (!TextUtils.isEmpty(location.getCity())) {
                    String city = location.getCity().replace("市", "");
                    cityEntity = AppUtil.getCity(city);
                    if (cityEntity != null) {
                        cityEntity.setAddre(location.getAddrStr());
                        cityEntity.setLat(String.valueOf(location.getLatitude()));
                        cityEntity.setLng(String.valueOf(location.getLongitude()));
                        SharedPreUtil.setCity(mContext, JSON.toJSONString(cityEntity));
                        toMap(arena.getAddress());
                    }
                    mLocClient.stop();
                } else {
                    showShortToast("定位失败");
                }
            }
        }

        /**
         * POI results are not used; the method is left empty.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
