/*
 * The data flow is one loop: onResume calls loadHome, the reply arrives in success and is parsed
 * into clubHome, and showHome draws every section from that object. Joining, leaving, the balance
 * and the member count all read the club id from the fragment arguments. Leaving goes through a
 * confirm dialog and outClub, whose reply calls loadHome again. The page therefore always redraws
 * from a fresh server reply rather than being edited in place. Both requests report back to this
 * fragment as its HttpCallBackListener.
 */
package com.pribero.aipingke.activity.club;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.ClubActicityAdapter;
import com.pribero.aipingke.adapter.club.EventListMemberAvatar;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.model.club.RetClubHome;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.widget.NoScrollListView;

/**
 * 俱乐部首页
 * The first page of a club (ClubMainTabAvtivity). It loads the club home
 * (getSportClubHome, "/AppData/SportClub/index/" with &cid=, parsed as RetClubHome) each time it
 * is shown and shows: the club's picture, name, state, member count, weekly activity count and
 * introduction (sportClubDetail.data); the members' avatars (memeber.data, count from
 * memeber.membercount); the club balance when the user has joined (joinclub.data.money); and the
 * recent activities (recent.data, "暂无活动" when none). A user who has joined
 * (state.is_joinclub 1) can leave the club after confirming (outClub, then the page reloads); one
 * who has not can join (AddClubActivity). The balance opens the user's club account (bills and
 * recharge, ActivityClubUserInfo) and the member count the member list (MemberListActivity).
 */
@SuppressLint("ValidFragment")
public class ClubHomeFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private ImageView mIvImage;
    private TextView mTvName;
    private TextView mTvState;
    private TextView mTvMemberCount;
    private TextView mTvActPerWeek;
    private TextView mTvAbout;
    private TextView mTvMoney;
    private TextView mTvNoRecent;
    private TextView mTvJoin;
    private TextView mTvOut;
    private NoScrollGridView mGvMembers;
    private NoScrollListView mLvRecent;

    private EventListMemberAvatar memberAdapter;
    private ClubActicityAdapter recentAdapter;
    private TYSHttpRequest httpRequest;
    private RetClubHome clubHome;

    /**
     * The framework recreates fragments through this no-argument constructor. The club id still
     * comes from the arguments in that case.
     */
    public ClubHomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ClubHomeFragment(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * The club id travels in the arguments under "clubId".
     */
    public static ClubHomeFragment newInterest(Activity activity, Context context, String cid) {
        ClubHomeFragment fragment = new ClubHomeFragment(activity, context);
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than a field, so it survives the fragment being rebuilt.
        bundle.putString("clubId", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_club_home;
    }

    @Override
    protected void initViews() {
        mIvImage = (ImageView) findViewById(R.id.club_home_image);
        mTvName = (TextView) findViewById(R.id.club_home_name);
        mTvState = (TextView) findViewById(R.id.club_home_state);
        mTvMemberCount = (TextView) findViewById(R.id.club_home_member_count);
        mTvActPerWeek = (TextView) findViewById(R.id.club_home_actperweek);
        mTvAbout = (TextView) findViewById(R.id.club_home_about);
        mTvMoney = (TextView) findViewById(R.id.club_home_money);
        mTvNoRecent = (TextView) findViewById(R.id.club_home_no_recent);
        mTvJoin = (TextView) findViewById(R.id.club_home_join);
        mTvOut = (TextView) findViewById(R.id.club_home_out);
        mGvMembers = (NoScrollGridView) findViewById(R.id.club_home_members);
        mLvRecent = (NoScrollListView) findViewById(R.id.club_home_recent);

        memberAdapter = new EventListMemberAvatar(mContext, R.layout.item_club_icon_person);
        mGvMembers.setAdapter(memberAdapter);
        recentAdapter = new ClubActicityAdapter(mContext, R.layout.item_club_home_recent);
        mLvRecent.setAdapter(recentAdapter);
        // Created here, after the views. loadHome does nothing until it exists.
        httpRequest = new TYSHttpRequest(mContext);
    }

    @Override
    protected void initEvents() {
        mTvJoin.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvMoney.setOnClickListener(this);
        mTvMemberCount.setOnClickListener(this);
    }

    /**
     * Left empty because loading happens in onResume. Coming back from joining, recharging or the
     * member list therefore redraws the page.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHome();
    }

    private String getCluId() {
        // Null when the fragment was built without arguments.
        return getArguments() == null ? null : getArguments().getString("clubId");
    }

    private void loadHome() {
        if (httpRequest != null) {
            // The reply comes back to success with HTTP_SPORT_CLUB_HOME_REQUEST, or to fail.
            httpRequest.getSportClubHome(HttpRequestCode.HTTP_SPORT_CLUB_HOME_REQUEST, ApiUrl.SPORT_CLUB_HOME, "&cid=" + getCluId(), this);
        }
    }

    private ClubInfoEntity getClubInfo() {
        // Each level can be missing from the reply, and any gap gives null.
        if (clubHome != null && clubHome.getSportClubDetail() != null) {
            return clubHome.getSportClubDetail().getData();
        }
        return null;
    }

    private boolean hasJoined() {
        // Only an is_joinclub of exactly 1 counts. A missing state object means not joined.
        return clubHome != null && clubHome.getState() != null && clubHome.getState().getIs_joinclub() == 1;
    }

    private void showHome() {
        ClubInfoEntity info = getClubInfo();
        // Without club details, the header keeps whatever it showed before.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.getIndeximage(), mIvImage, ImageLoadOptions.getImgOptions());
            mTvName.setText(info.getClubname());
            mTvState.setText(info.getState());
            // An actperweek of 3 reads "每周活动3次".
            mTvActPerWeek.setText("每周活动" + info.getActperweek() + "次");
            mTvAbout.setText(info.getAbout());
        }

        // clubHome is non-null here because success calls showHome only after checking it.
        if (clubHome.getMemeber() != null) {
            String count = clubHome.getMemeber().getMembercount();
            // The member count comes first from memeber.membercount, where an empty value gives
            // "成员(0)". Failing that it uses the club detail's count; failing both, the text stays
            // unchanged.
            mTvMemberCount.setText("成员(" + (TextUtils.isEmpty(count) ? "0" : count) + ")");
            memberAdapter.addFirst(clubHome.getMemeber().getData());
        } else if (info != null) {
            mTvMemberCount.setText("成员(" + info.getMembercount() + ")");
        }

        // The balance needs both membership and a joinclub data object. If either is missing, the
        // balance is hidden.
        if (hasJoined() && clubHome.getJoinclub() != null && clubHome.getJoinclub().getData() != null) {
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setText("余额：" + clubHome.getJoinclub().getData().getMoney() + "元");
        } else {
            mTvMoney.setVisibility(View.GONE);
        }

        // A null or empty recent list shows the placeholder text in place of the list.
        if (clubHome.getRecent() != null && clubHome.getRecent().getData() != null && clubHome.getRecent().getData().size() > 0) {
            recentAdapter.addFirst(clubHome.getRecent().getData());
            mLvRecent.setVisibility(View.VISIBLE);
            mTvNoRecent.setVisibility(View.GONE);
        } else {
            mLvRecent.setVisibility(View.GONE);
            mTvNoRecent.setVisibility(View.VISIBLE);
        }

        // Exactly one of join and leave is visible, decided by the same membership check.
        mTvOut.setVisibility(hasJoined() ? View.VISIBLE : View.GONE);
        mTvJoin.setVisibility(hasJoined() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        ClubInfoEntity info = getClubInfo();
        // Before the home reply has arrived, screens opened from here get "" as the club name.
        String name = info == null ? "" : info.getClubname();
        switch (v.getId()) {
            case R.id.club_home_money:
                ActivityClubUserInfo.startAction(mContext, name, getCluId());
                break;
            case R.id.club_home_member_count:
                Intent intent = new Intent(mContext, MemberListActivity.class);
                intent.putExtra("clubId", getCluId());
                intent.putExtra("club_name", name);
                startActivity(intent);
                break;
            case R.id.club_home_join:
                // The join screen gets the name, picture and id. With no details loaded yet, the
                // name and picture are "".
                AddClubActivity.startAction(mContext, info == null ? "" : info.getClubname(),
                        info == null ? "" : info.getIndeximage(), getCluId());
                break;
            case R.id.club_home_out:
                BaseDialog.getDialog(mContext, "退出俱乐部", "确定要退出该俱乐部吗？", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button sends outClub. The loading dialog it opens is
                        // closed in success or fail.
                        dialog.dismiss();
                        showLoadingDialog();
                        httpRequest.outClub(HttpRequestCode.CLUB_OUT, getCluId(), ClubHomeFragment.this);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.HTTP_SPORT_CLUB_HOME_REQUEST) {
            try {
                clubHome = JSON.parseObject(result, RetClubHome.class);
                // A null mView means the view is gone when the reply arrives, so nothing is drawn.
                // A parse failure is only logged and keeps the previous clubHome.
                if (clubHome != null && mView != null) {
                    showHome();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (httpResultCode == HttpRequestCode.CLUB_OUT) {
            dismissLoadingDialog();
            // The server's reply text is shown as the toast. The page then reloads so the buttons
            // switch to the not-joined state.
            showShortToast(mContext, result);
            loadHome();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Used for both requests, so a failed home load also closes any loading dialog and shows
        // the server message.
        dismissLoadingDialog();
        showShortToast(mContext, errMessage);
    }
}
