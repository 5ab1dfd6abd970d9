/*
 * Shows the events of one club. Every row shows the club's name and logo and the event's venue,
 * time, title, member count, distance and status label. The club is stored by addFirst, so that
 * call must come before any row is drawn. Tapping the venue area opens the event-detail screen
 * with the club id, club name and event id.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ClubEventEntity;
import com.pribero.aipingke.model.club.ClubEventListClubEnity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;

import java.util.List;

/**
 * @description 单个俱乐部活动列表适配器
 */

public class ClubEventListAdapter extends SimpleAdapter<ClubEventEntity> {

    /**
     * Shared by every row; getView reads its name and logo, so it must be non-null before the list
     * draws.
     */
    private ClubEventListClubEnity club;

    public ClubEventListAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    /**
     * The club is stored before the rows are added, so it is already set when the rows are drawn.
     */
    public void addFirst(List<ClubEventEntity> data,ClubEventListClubEnity club) {

        this.club=club;

        super.addFirst(data);
    }


    @Override
    public void getView(ViewHolder holder, final ClubEventEntity clubEventEntity) {
        TextView mTvClubName=(TextView)holder.getView(R.id.tv_club_name);
        TextView mTvArenaname=(TextView)holder.getView(R.id.tv_address);
        TextView mTvTime=(TextView)holder.getView(R.id.tv_event_time);
        TextView mTvContent=(TextView)holder.getView(R.id.tv_content);
        TextView mTvNum=(TextView)holder.getView(R.id.tv_num);
        TextView mTvStatue=(TextView)holder.getView(R.id.iv_lable);
        TextView mTvDistance=(TextView)holder.getView(R.id.tv_distance);
        ImageView mIvIcon=(ImageView)holder.getView(R.id.iv_club_icon);

        RelativeLayout view1=(RelativeLayout)holder.getView(R.id.rl_title);
        RelativeLayout mRlAddre=(RelativeLayout)holder.getView(R.id.rl_addre);

        mTvClubName.setText(club.getClubname());
        mTvArenaname.setText(clubEventEntity.getArenaname());
        mTvTime.setText(clubEventEntity.getShow_day()+"  "+clubEventEntity.getShow_fromtime());
        // A null or empty title shows as blank text.
        String contentStr="";
        if(!TextUtils.isEmpty(clubEventEntity.getTitle())){
            contentStr=clubEventEntity.getTitle();
        }
        mTvContent.setText(contentStr);
        // For example, 5 members and a maximum of "20" display as "5/20人". A maximum that does not
        // parse as an integer shows only the fraction, without the suffix.
        String numStr=clubEventEntity.getCurmembers()+"/"+clubEventEntity.getMax_members();

        if(isInteger(clubEventEntity.getMax_members())){
            mTvNum.setText(numStr+"人");
        }else{
            mTvNum.setText(numStr);
        }

        // The distance value is shown as given, with "km" appended.
        mTvDistance.setText(clubEventEntity.getDistance()+"km");

        String stateStr=clubEventEntity.getState();
        mTvStatue.setText(stateStr);
        // Status codes 1 and 2 use the same label background; every other code uses the second
        // one.
        if (clubEventEntity.getStatecode() ==1){
            mTvStatue.setBackgroundResource(R.drawable.bg_lable_apply);
        }else if (clubEventEntity.getStatecode() == 2){
            mTvStatue.setBackgroundResource(R.drawable.bg_lable_apply);
        }else {
            mTvStatue.setBackgroundResource(R.drawable.bg_lable_atfullstrength);
        }

        if(!AppUtil.isEmpty(clubEventEntity.getMemberInfo())){

        }


        // Only the venue area gets this listener, though the handler also accepts a click from the
        // content area's id.
        mRlAddre.setOnClickListener(clickListener(clubEventEntity));
        // The logo is loaded only when the view's tag differs from the club's logo URL. The tag is
        // set only when a load completes, so a failed load is tried again on the next bind.
        if(mIvIcon.getTag()==null||!mIvIcon.getTag().toString().equals(club.getLogo())) {
            //加载头像显示
            ImageLoader.getInstance().displayImage(club.getLogo(), mIvIcon, ImageLoadOptions.getAvatarOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Records which logo is now shown, so later binds of this view skip loading it
                    // again.
                    view.setTag(club.getLogo());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Creates a click handler for one event that opens ActivityDetailActivity, passing values
     * under the bundle keys "clubId", "club_name" and "club_activity_id".
     */
    private View.OnClickListener clickListener(final ClubEventEntity clubEventListEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_addre:
                    case R.id.rl_content:
                        Intent intent =new Intent(context,ActivityDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("clubId", clubEventListEntity.getCid());
                        bundle.putString("club_name",club.getClubname());
                        bundle.putString("club_activity_id",clubEventListEntity.getActivity_id());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                }
            }
        };
    }


    /**
     * 判断字符串是不是整数
     * @param value
     * @return t:是数字，f:不是数字
     */
    public static  boolean isInteger(String value) {
        // Integer.parseInt throws NumberFormatException for null, empty, decimal or out-of-range
        // text, so "20" returns true while "20.5" and "3000000000" return false.
        boolean t = false;
        try {
            Integer.parseInt(value);
            t = true;
        }  catch (NumberFormatException e) {}
        return t;
    }


}
