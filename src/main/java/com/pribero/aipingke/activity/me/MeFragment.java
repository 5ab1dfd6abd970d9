/*
 * Builds the personal-center tab: it binds the header, shortcut rows, event counters, badges and
 * two ad lists, then routes taps to other screens. Each onResume sends the ad request under code
 * 2067 and refreshes the header from the stored user, or resets the header and counters to the
 * logged-out look. Responses come back through success, where code 2067 fills the ad adapters and
 * USER_CENTER feeds showMsgDot, which also reads the download center to decide the download badge.
 * Most taps check isLogin and send logged-out users to UserLoginHomeActivity instead. onResume
 * uses the httpRequest created in initData, so it relies on initData having run before it.
 */
package com.pribero.aipingke.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MatchMyActivity;
import com.pribero.aipingke.activity.me.video.ActMainMyDownloadVideo;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.adapter.me.MeCenterAdAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.UserCenterEntity;
import com.pribero.aipingke.model.me.MeAdEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.roundedimageview.RoundedImageView;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses Lint's ValidFragment check, which objects to the two-argument constructor; an
 * instance the platform re-creates through the no-argument constructor never passes through the
 * two-argument one.
 */
@SuppressLint("ValidFragment")
public class MeFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private RelativeLayout itemTop;
    private LinearLayout itemApply;

    private LinearLayout itemEnd;
    private LinearLayout itemSecond;

    /**
     * txPrice shows the wallet amount with a leading "￥", for example "￥0.00" when logged out.
     */
    private TextView txName, txPhone, txPrice;
    private RoundedImageView icon;

    /**
     * Holds the cart count as text; it stays hidden unless a USER_CENTER response reports a count
     * above zero.
     */
    private TextView txCartSize;
    private RelativeLayout itemOrder;

    private RelativeLayout itemShopCar;
    private RelativeLayout mRlDwon;

    private RelativeLayout mRlFriends;
    private RelativeLayout mRlMyBrowse;

    private RelativeLayout mRlMyFavorite;

    private RelativeLayout mRlContent;
    private RelativeLayout mRlWallet;
    private RelativeLayout mRlMsg;

    /**
     * Shown only when the response's friends value is above zero.
     */
    private TextView dotFriend;

    /**
     * This dot and txMessageDot become visible only when their response field equals exactly "1".
     */
    private TextView txCommentDot;

    private TextView txMessageDot;

    private ImageView imgQr;

    /**
     * Visibility comes from isDownloadVideo, not from any server field.
     */
    private TextView txDownloadDot;

    /**
     * Counters for the enroll, waiting and ended rows; they read "0" while logged out.
     */
    private TextView txActApply, txActEnd, txActSecond;

    /**
     * Created in initData and used by onResume for the ad request.
     */
    private UserHttpRequest httpRequest;
    private RelativeLayout mRlClub, mRlEvent, mRlMatch;
    private ImageView mIvSetting;

    private ImageView mIvScaner;

    /**
     * Two adapters over the same row layout, one for the top ad list and one for the bottom list.
     */
    private MeCenterAdAdapter adTopAdapter, adBtomAdapter;
    private NoScrollListView adTopListView, adBtomListView;

    /**
     * Fetched in initViews and read by isDownloadVideo each time showMsgDot runs.
     */
    private DownloadCenter mDownloadCenter;

    /**
     * Holds the instance made by the most recent newInterest call; each call replaces it, and
     * instances built by the no-argument constructor are never stored here.
     */
    public static MeFragment mMeFragment;


    /**
     * Creates the fragment and publishes it in mMeFragment, so code outside can reach the current
     * instance, for example to call showMsgDot.
     */
    public static MeFragment newInterest(Activity mActivity, Context mContext) {
        mMeFragment = new MeFragment(mActivity, mContext);
        return mMeFragment;
    }

    public MeFragment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * Needed so the platform can re-create the fragment; it passes no activity or context to
     * BaseFragment.
     */
    public MeFragment() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_me_two;
    }

    @Override
    protected void initViews() {
        // Every lookup is cast to the type the layout is expected to hold, so changing a view's
        // type in the layout fails here with ClassCastException.
        itemTop = (RelativeLayout) findViewById(R.id.my_item_top);
        txName = (TextView) findViewById(R.id.my_name);
        txPhone = (TextView) findViewById(R.id.my_phone);
        icon = (RoundedImageView) findViewById(R.id.my_icon);
        //我的俱乐部、赛事、比赛、好友、浏览、收藏
        mRlClub = (RelativeLayout) findViewById(R.id.rl_club);
        mRlEvent = (RelativeLayout) findViewById(R.id.rl_event);
        mRlMatch = (RelativeLayout) findViewById(R.id.rl_match);
        mRlFriends = (RelativeLayout) findViewById(R.id.rl_fridend);
        mRlMyBrowse = (RelativeLayout) findViewById(R.id.rl_bro);
        mRlMyFavorite = (RelativeLayout) findViewById(R.id.rl_fav);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mIvScaner = (ImageView) findViewById(R.id.iv_scanner);

        //我的频道、钱包、消息
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mRlWallet = (RelativeLayout) findViewById(R.id.rl_wallet);
        mRlMsg = (RelativeLayout) findViewById(R.id.rl_msg);

        txActApply = (TextView) findViewById(R.id.my_act_apply);
        txActEnd = (TextView) findViewById(R.id.my_act_end);
        txActSecond = (TextView) findViewById(R.id.my_act_second);

        txPrice = (TextView) findViewById(R.id.tv_wallet);
        txMessageDot = (TextView) findViewById(R.id.my_message_dot);
        txCommentDot = (TextView) findViewById(R.id.my_comment_dot);
        txDownloadDot = (TextView) findViewById(R.id.my_download_dot);
        mRlDwon = (RelativeLayout) findViewById(R.id.rl_down);
        imgQr = (ImageView) findViewById(R.id.me_qr);
        // Badges and the QR icon start hidden; onResume shows the QR icon for a stored user, and
        // showMsgDot decides the badges.
        txCommentDot.setVisibility(View.GONE);
        txMessageDot.setVisibility(View.GONE);
        imgQr.setVisibility(View.GONE);

        //报名、待开始、已结束
        itemApply = (LinearLayout) findViewById(R.id.my_act_item_apply);
        itemEnd = (LinearLayout) findViewById(R.id.my_act_item_end);
        itemSecond = (LinearLayout) findViewById(R.id.my_act_item_second);

        //好友
        dotFriend = (TextView) findViewById(R.id.my_friend_dot);
        dotFriend.setVisibility(View.GONE);

        //订单、购物车
        itemOrder = (RelativeLayout) findViewById(R.id.rl_order);
        itemShopCar = (RelativeLayout) findViewById(R.id.rl_shopcar);
        txCartSize = (TextView) findViewById(R.id.my_cart_size);
        // The cart count stays hidden until showMsgDot sees a count above zero.
        txCartSize.setVisibility(View.GONE);


        //广告
        adTopListView = (NoScrollListView) findViewById(R.id.me_ad_top);
        adBtomListView = (NoScrollListView) findViewById(R.id.me_ad_btom);
        // Both lists start hidden below and are shown only when success finds entries for them.
        adTopAdapter = new MeCenterAdAdapter(mActivity, R.layout.item_me_ad);
        adBtomAdapter = new MeCenterAdAdapter(mActivity, R.layout.item_me_ad);
        adTopListView.setAdapter(adTopAdapter);
        adBtomListView.setAdapter(adBtomAdapter);
        adBtomListView.setVisibility(View.GONE);
        adTopListView.setVisibility(View.GONE);

        mDownloadCenter = DownloadCenter.getInstances(mContext);

    }

    @Override
    protected void initEvents() {
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id, so a new row needs both a listener here and a case there.
        itemTop.setOnClickListener(this);
        mRlClub.setOnClickListener(this);
        mRlEvent.setOnClickListener(this);
        mRlMatch.setOnClickListener(this);
        mRlFriends.setOnClickListener(this);
        mRlMyBrowse.setOnClickListener(this);
        mRlMyFavorite.setOnClickListener(this);
        mIvScaner.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);

        mRlContent.setOnClickListener(this);
        mRlWallet.setOnClickListener(this);
        mRlMsg.setOnClickListener(this);

        itemApply.setOnClickListener(this);
        itemEnd.setOnClickListener(this);
        itemSecond.setOnClickListener(this);

        mRlDwon.setOnClickListener(this);
        itemOrder.setOnClickListener(this);
        itemShopCar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created here rather than in initViews; onResume calls meAd on it.
        httpRequest = new UserHttpRequest(getContext());


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with the screen width as a string (a width of 1080 becomes
        // "1080"); the reply reaches success under code 2067.
        httpRequest.meAd(2067, AppUtil.getWidth(mContext) + "", this);
        // The logged-in branch only fills name, phone, QR and avatar. Counters and dots keep their
        // values until a USER_CENTER response arrives.
        if (isLogin()) {
            // With a logged-in state but no stored user, the header keeps whatever text it showed
            // before.
            User user = SharedPreUtil.getUser(getActivity());
            if (user != null) {
                txName.setText(user.getUsername());
                // The mobile number is shown after the "账号：" prefix.
                txPhone.setText("账号：" + user.getMobile());
                txPhone.setVisibility(View.VISIBLE);
                imgQr.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(user.getAvatar(), icon, ImageLoadOptions.getAvatarOptions());
            }
        } else {
            // Resets the avatar, name, counters and wallet to defaults so values from a previous
            // login do not linger; dotFriend and txDownloadDot are not touched in this branch.
            icon.setImageResource(R.drawable.default_icon);
            txName.setText("登录/注册");
            txPhone.setVisibility(View.GONE);
            txActApply.setText("0");
            txActSecond.setText("0");
            txActEnd.setText("0");
            txPrice.setText("￥0.00");
            txCommentDot.setVisibility(View.GONE);
            txMessageDot.setVisibility(View.GONE);
            txCartSize.setVisibility(View.GONE);

            imgQr.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Login-gated cases share one pattern: the target screen when isLogin is true,
        // UserLoginHomeActivity otherwise.
        switch (v.getId()) {
            case R.id.my_item_top:
                //登录
                if (isLogin()) {
                    // A logged-in header tap opens the profile screen.
                    startActivity(mContext, ActUserInfo.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.iv_scanner:
                //扫一扫
                startActivity(mActivity, CaptureActivity.class);
                break;
            case R.id.iv_setting:
                //设置
                startActivity(mContext, ActSetting.class);
                break;
            case R.id.rl_content:
                //我的频道
                if (isLogin()) {
                    startActivity(mContext, ActMyComment.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.rl_wallet:
                //我的钱包
                if (isLogin()) {
                    startActivity(mContext, ActMyWallet.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.rl_msg:
                //APP消息
                if (isLogin()) {
                    // The message list is a web page opened in WebViewActivity with a fixed
                    // address, empty title and extra strings, and 0 as the last argument.
                    WebViewActivity.startAction(mContext, "", "http://passport.sso.example//?rm=SSO&rc=Message&ra=UserMsgList", "", "", "", 0);

                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }

                break;
            case R.id.rl_club:
                //我的俱乐部
                if (isLogin()) {
                    startActivity(mContext, ActMyClub.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.rl_match:
                //我的比赛
                if (isLogin()) {
                    startActivity(mContext, MatchMyActivity.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.rl_event:
                //我的赛事
                if (isLogin()) {
                    startActivity(mContext, ActMyEvent.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }

                break;

            case R.id.my_act_item_apply:
                //报名（我的赛事）
                startAct(0);
                break;
            case R.id.my_act_item_second:
                //待开展（我的赛事）
                startAct(1);
                break;
            case R.id.my_act_item_end:
                //已结束（我的赛事）
                startAct(2);
                break;
            case R.id.rl_order:
                //订单
                if (isLogin()) {
                    // The order and cart pages are web pages whose query names the app version and
                    // the Android platform.
                    WebViewActivity.startAction(mContext, "", "http://m.shop.example/app/order/index.html?appVerson=v1/&appPlatform=ANDROID", "", "", "", 0);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            case R.id.rl_shopcar:
                //购物车
                if (isLogin()) {
                    WebViewActivity.startAction(mContext, "", "http://m.shop.example/app/cart/index.html?appVerson=v1/&appPlatform=ANDROID", "", "", "", 0);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }
                break;
            //好友
            case R.id.rl_fridend:
                if (isLogin()) {
                    startActivity(mContext, ActFriendsList.class);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);

                }
                break;
            case R.id.rl_down:
                //下载
                startActivity(mActivity, ActMainMyDownloadVideo.class);

                break;
            case R.id.rl_bro:
                //最近浏览
                if (isLogin()) {
                    // ActMyBrowse gets its title text through startAction.
                    ActMyBrowse.startAction(mContext, "最近浏览");
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);

                }
                break;
            case R.id.rl_fav:
                //我的收藏
                if (isLogin()) {
                    // ActMyFavorite gets a title and 0 through startAction.
                    ActMyFavorite.startAction(mContext, "我的收藏", 0);
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);

                }
                break;


            default:
                break;
        }

    }

    /**
     * Opens ActMyEvent with "clubType" set to type, so a tap on the ended row sends 2; the
     * rl_event case opens the same screen without this extra.
     */
    private void startAct(int type) {
        if (isLogin()) {
            Intent intent = new Intent(mActivity, ActMyEvent.class);
            intent.putExtra("clubType", type);
            startActivity(intent);
        } else {
            startActivity(mContext, UserLoginHomeActivity.class);
        }
    }

    /**
     * Dispatches on the request code; replies with any code other than USER_CENTER and 2067 are
     * ignored.
     */
    @Override
    public void success(int httpResultCode, String result) {

        // USER_CENTER carries the user-center counts. Any parse or null error is caught and shown
        // as a toast, so the screen does not crash.
        if (httpResultCode == HttpRequestCode.USER_CENTER) {

            try {
                // fastjson maps the body onto UserCenterEntity; txPrice is set here and set again
                // inside showMsgDot.
                UserCenterEntity userCenterEntity = JSONObject.parseObject(result, UserCenterEntity.class);
                txPrice.setText("￥" + userCenterEntity.getMoney());
                showMsgDot(userCenterEntity);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(getContext(), "解析数据出错");
            }

        } else if (httpResultCode == 2067) {

            // A null or malformed ad response is logged and leaves the ad lists as they are.
            MeAdEntity meAdEntities;
            try {
                // A body fastjson cannot parse is only logged, and the method returns before
                // touching the lists.
                meAdEntities = JSON.parseObject(result, MeAdEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (meAdEntities == null) {
                return;
            }
            // Each list is shown only when its part of the reply has entries and hidden otherwise,
            // so an empty top part hides the top list even if it showed ads before.
            if (!AppUtil.isEmpty(meAdEntities.getTop())) {
                adTopListView.setVisibility(View.VISIBLE);
                adTopAdapter.addFirst(meAdEntities.getTop());
            } else {
                adTopListView.setVisibility(View.GONE);
            }

            if (!AppUtil.isEmpty(meAdEntities.getBottom())) {
                adBtomListView.setVisibility(View.VISIBLE);
                adBtomAdapter.addFirst(meAdEntities.getBottom());
            } else {
                adBtomListView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Updates the event counts, the wallet text and the comment, message, friend, cart and download
     * badges from one user-center response, also the one MainActivity receives.
     */
    public void showMsgDot(UserCenterEntity userCenterEntity) {
        // txCommentDot is assigned in initViews, so a null here means the views are not bound yet
        // and a call from outside does nothing.
        if (txCommentDot == null || userCenterEntity == null) {
            return;
        }
        try {
            // The "" + prefix turns each value into text, so an enroll count of 3 shows as "3".
            txActApply.setText("" + userCenterEntity.getHasEnroll());
            txActSecond.setText("" + userCenterEntity.getWaiting());
            txActEnd.setText("" + userCenterEntity.getTheEnd());
            txPrice.setText("￥" + userCenterEntity.getMoney());

            // A null comment or message field throws here; the catch below then skips every badge
            // after it, leaving those at their old state.
            if (userCenterEntity.getComment().equals("1")) {
                txCommentDot.setVisibility(View.VISIBLE);
            } else {
                txCommentDot.setVisibility(View.GONE);
            }
            if (userCenterEntity.getMessage().equals("1")) {
                txMessageDot.setVisibility(View.VISIBLE);
            } else {
                txMessageDot.setVisibility(View.GONE);
            }
            if (userCenterEntity.getFriends() > 0) {
                dotFriend.setVisibility(View.VISIBLE);
            } else {
                dotFriend.setVisibility(View.GONE);
            }


            // The badge also shows the count itself, so a cart of 4 displays "4".
            if (userCenterEntity.getCart() > 0) {
                txCartSize.setVisibility(View.VISIBLE);
                txCartSize.setText("" + userCenterEntity.getCart());
            } else {
                txCartSize.setVisibility(View.GONE);
            }

            // The download badge depends on the local download center list, even though this
            // method is fed by a server response.
            boolean isDownloadVideo = isDownloadVideo();
            if (isDownloadVideo) {
                txDownloadDot.setVisibility(View.VISIBLE);
            } else {
                txDownloadDot.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Errors are only logged; views already updated in the try block keep their new
            // values.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有未完成或已完成但未播放的下载
     */
    private boolean isDownloadVideo() {
        // Collects entries that count toward the badge: a state 3 entry counts unless its
        // getString1 is "play", and an entry in any other state counts unless that state is 7. For
        // example, a list holding a state 3 "play" entry and a state 7 entry gives false, and
        // adding one state 2 entry makes it true. A null or empty list gives false at once.
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        List<LeDownloadInfo> isLeDownloadInfoList = new ArrayList<>();
        if (mNowDownloadInfos != null && mNowDownloadInfos.size() > 0) {
            for (LeDownloadInfo leDownloadInfo : mNowDownloadInfos) {

                if (leDownloadInfo.getDownloadState() == 3) {
                    if (!"play".equals(leDownloadInfo.getString1())) {
                        isLeDownloadInfoList.add(leDownloadInfo);
                    }
                } else {
                    if (leDownloadInfo.getDownloadState() != 7) {
                        isLeDownloadInfoList.add(leDownloadInfo);
                    }
                }
            }
        } else {
            return false;
        }
        if (AppUtil.isEmpty(isLeDownloadInfoList)) {
            return false;
        }
        return true;
    }

    /**
     * Only shows the server message; the loading state, lists and counters stay as they were.
     */
    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Failures for both USER_CENTER and 2067 only show the server message; the views keep
        // their last state.
        showShortToast(getContext(), errMessage);
    }
}
