/*
 * Lists club events for a home screen, mixing event cards with one-line club heading rows; each
 * entity's dateType chooses which. The adapter holds the caller's list by reference: addFirst
 * swaps it in or clears it, addMore appends to it, and both notify the ListView. getView fills
 * only the holder fields of the row's own layout. For cards it wires three tappable areas through
 * clickListener, which starts either the club's main tab screen or the event detail screen.
 * getItemViewType returns dateType so that recycled rows match the layout their holder was built
 * for.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.RoundImageView;

import java.util.ArrayList;

public class HomeClubEventAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This holds the list that was passed in, not a copy, so changes by the caller and by addFirst
     * and addMore act on the same object. getCount treats a null list as empty.
     */
    private ArrayList<ClubEventListEntity> mList = new ArrayList<>();
    public HomeClubEventAdapter(ArrayList<ClubEventListEntity> list, Context context){
        mList=list;
        mContext=context;
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ClubEventListEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the rows with data when AppUtil reports it non-empty. Otherwise it empties the
     * current list in place, which also empties that list object for any caller still holding it.
     * It notifies in both cases so the ListView redraws.
     */
    public void addFirst(ArrayList<ClubEventListEntity> data){
        if(!AppUtil.isEmpty(data)){
            mList= data;
        }else if(mList!=null){
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows. Null or empty data leaves the list and the view untouched and sends
     * no notify.
     */
    public void addMore(ArrayList<ClubEventListEntity> data){
        if(data!=null && data.size()>0){
            mList.addAll(data);
            notifyDataSetChanged();//刷新
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClubEventListEntity clubEventListEntity = mList.get(position);
        ViewHolder viewHolder = null;
        // dateType chooses the layout. 0 inflates the event card and finds its views; 1 inflates
        // the heading line and finds only mTvTitle. The holder goes into the tag so a recycled row
        // of the same view type skips these lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (clubEventListEntity.getDateType()) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_club_event_new, null);
                    viewHolder.mTvClubName = convertView.findViewById(R.id.tv_club_name);
                    viewHolder.mTvArenaname = convertView.findViewById(R.id.tv_address);
                    viewHolder.mTvTime = convertView.findViewById(R.id.tv_event_time);
                    viewHolder.mTvContent = convertView.findViewById(R.id.tv_content);
                    viewHolder.mTvNum = convertView.findViewById(R.id.tv_num);
                    viewHolder.mTvStatue = convertView.findViewById(R.id.iv_lable);
                    viewHolder.mIvIcon = convertView.findViewById(R.id.iv_club_icon);
                    viewHolder.mTvDistance = convertView.findViewById(R.id.tv_distance);
                    viewHolder.mRlContent = convertView.findViewById(R.id.ll_clicke);
                    viewHolder.mRlTitle = convertView.findViewById(R.id.rl_title);
                    viewHolder.mRlAddre = convertView.findViewById(R.id.rl_addre);
                    viewHolder.mTvEnroll = convertView.findViewById(R.id.tv_enroll);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_club_event_line_new, null);
                    viewHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (clubEventListEntity.getDateType()) {
            case 0:

                viewHolder.mTvClubName.setText(clubEventListEntity.getClubname());
                viewHolder.mTvArenaname.setText(clubEventListEntity.getArenaname());
                viewHolder.mTvTime.setText(clubEventListEntity.getShow_day() + "  " + clubEventListEntity.getShow_fromtime());
                String contentStr = "";
                if (!TextUtils.isEmpty(clubEventListEntity.getTitle())) {
                    contentStr = clubEventListEntity.getTitle();
                }
                viewHolder.mTvContent.setText(contentStr);
                // Shows current over maximum members and adds 人 only when max parses as an int.
                // For example, curmembers 3 and max "10" give "3/10人"; a non-numeric max is shown
                // as it is after the slash.
                String numStr = clubEventListEntity.getCurmembers() + "/" + clubEventListEntity.getMax_members();
                if (isInteger(clubEventListEntity.getMax_members())) {
                    viewHolder.mTvNum.setText(numStr + "人");
                } else {
                    viewHolder.mTvNum.setText(numStr);
                }
                viewHolder.mTvDistance.setText(clubEventListEntity.getDistance() + "km");
                String stateStr=clubEventListEntity.getState();
                viewHolder.mTvStatue.setText(stateStr);
                // Statecodes 1 and 2 each pick their own label background. Every other code,
                // including 0, uses the full-strength background.
                if(clubEventListEntity.getStatecode()==1){
                    viewHolder.mTvStatue.setBackgroundResource(R.drawable.bg_lable_apply);
                }else if(clubEventListEntity.getStatecode()==2){
                    viewHolder.mTvStatue.setBackgroundResource(R.drawable.club_lable_waiting);
                }else {
                    viewHolder.mTvStatue.setBackgroundResource(R.drawable.bg_lable_atfullstrength);
                }


                // Enrollcode 0 hides the enroll tag, while 1 and 2 show it on blue or red_club.
                // Other codes, and an empty enroll text, leave whatever the recycled row already
                // had.
                switch (clubEventListEntity.getEnrollcode()){

                    case 0:
                        viewHolder.mTvEnroll.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.mTvEnroll.setVisibility(View.VISIBLE);
                        viewHolder.mTvEnroll.setBackgroundResource(R.color.blue);
                        break;
                    case 2:
                        viewHolder.mTvEnroll.setVisibility(View.VISIBLE);
                        viewHolder.mTvEnroll.setBackgroundResource(R.color.red_club);
                        break;
                }
                if(!TextUtils.isEmpty(clubEventListEntity.getEnroll())){
                    viewHolder.mTvEnroll.setText(clubEventListEntity.getEnroll());
                }

                // All three areas share one listener factory, which tells them apart by view id.
                viewHolder.mRlContent.setOnClickListener(clickListener(clubEventListEntity));
                viewHolder.mRlTitle.setOnClickListener(clickListener(clubEventListEntity));
                viewHolder.mRlAddre.setOnClickListener(clickListener(clubEventListEntity));
                // The logo is loaded unless the icon's tag already equals the logo URL.
                if(viewHolder.mIvIcon.getTag() == null || !viewHolder.mIvIcon.getTag().toString().equals(clubEventListEntity.getLogo())){
                    ImageLoader.getInstance().displayImage(clubEventListEntity.getLogo(), viewHolder.mIvIcon);
                }

                break;
            case 1:
                viewHolder.mTvTitle.setText(clubEventListEntity.getClubname());
                break;
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * This must agree with the dateType switch in getView, since the ListView recycles rows by
     * this value. A null item gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        ClubEventListEntity clubEventListEntity = getItem(position);
        return clubEventListEntity == null ? -1 : clubEventListEntity.getDateType();
    }

    /**
     * Reports whether value parses as an int with Integer.parseInt. Null, blanks, decimals, or
     * numbers beyond int range such as "3000000000" make parseInt throw NumberFormatException,
     * which is swallowed, so the result is false.
     */
    public static boolean isInteger(String value) {
        boolean result = false;
        try {
            Integer.parseInt(value);
            result = true;
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * One holder class serves both layouts. A card row fills every field except mTvTitle and
     * mTvEnrol; a heading row fills only mTvTitle.
     */
    public class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvClubName;
        public TextView mTvArenaname;
        public TextView mTvTime;
        public TextView mTvContent;
        public TextView mTvEnrol;
        public TextView mTvNum;
        public TextView mTvEnroll;
        public TextView mTvStatue;
        public ImageView mIvIcon;
        public TextView mTvDistance;
        public LinearLayout mRlContent;
        public RelativeLayout mRlTitle;
        public RelativeLayout mRlAddre;
    }

    /**
     * Builds a listener bound to one event that dispatches on the tapped view's id. rl_title opens
     * the club's main tab screen with clubId and club_name. rl_addre and ll_clicke open the event
     * detail screen with the same two extras plus club_activity_id.
     */
    private View.OnClickListener clickListener(final ClubEventListEntity clubEventListEntity){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.rl_title:
                        Intent intent=new Intent(mContext, ClubMainTabAvtivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("clubId",clubEventListEntity.getCid());
                        bundle.putString("club_name",clubEventListEntity.getClubname());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case R.id.rl_addre:
                    case R.id.ll_clicke:
                        Intent activityIntent=new Intent(mContext, ActivityDetailActivity.class);
                        Bundle actBundle=new Bundle();
                        actBundle.putString("clubId",clubEventListEntity.getCid());
                        actBundle.putString("club_name", clubEventListEntity.getClubname());
                        actBundle.putString("club_activity_id", clubEventListEntity.getActivity_id());
                        activityIntent.putExtras(actBundle);
                        mContext.startActivity(activityIntent);
                        break;
                }
            }
        };
    }
}
