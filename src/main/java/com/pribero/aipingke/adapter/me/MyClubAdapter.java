/*
 * Shows a list of clubs with two row types. Rows with dateType 0 show a club with its logo, member
 * count and group title; rows with dateType 1 are title-only lines with their own layout. getView
 * inflates a layout per type and caches a ViewHolder on it. getViewTypeCount and getItemViewType
 * let the ListView recycle a row only into a row of the same type, which keeps each cached holder
 * matched to its layout. On a club row, the manage button opens a web page and a tap on the row
 * opens ClubMainTabAvtivity for that club.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

public class MyClubAdapter extends BaseAdapter {
    /**
     * The constructor and addFirst assign the caller's list object itself, so the initial empty
     * list is dropped as soon as the constructor runs.
     */
    private ArrayList<ClubEventListEntity> mList = new ArrayList<ClubEventListEntity>();
    private Context mContext;

    public MyClubAdapter(ArrayList<ClubEventListEntity> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
     * Replaces the whole list with the given object rather than appending to it.
     */
    public void addFirst(ArrayList<ClubEventListEntity> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place; null or empty input leaves the rows as they are and skips the redraw.
     */
    public void addMore(ArrayList<ClubEventListEntity> data) {
        if (data != null && data.size() > 0) {
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClubEventListEntity clubEventListEntity = mList.get(position);
        final ViewHolder viewHolder;
        // A row is built only when there is no recycled view. The layout is chosen by dateType, so
        // the holder fills only that layout's fields and leaves the rest null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (clubEventListEntity.getDateType()) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_club, null);
                    viewHolder.mTvClubName = (TextView) convertView.findViewById(R.id.tv_club_name);
                    viewHolder.mBtnManager = (Button) convertView.findViewById(R.id.btn_manager);
                    viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_club_icon);
                    viewHolder.mLlClub = (LinearLayout) convertView.findViewById(R.id.ll_club);
                    viewHolder.mTvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_club_line, null);
                    viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.mVline = convertView.findViewById(R.id.v_line);
                    break;
            }
            // The holder is stored as the tag so recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding switches on the same dateType, which relies on the recycled view having been
        // built for that type; getItemViewType ensures this.
        switch (clubEventListEntity.getDateType()) {
            case 0:
                viewHolder.mTvClubName.setText(clubEventListEntity.getClubname());
                // The manage button shows only when is_manager equals 1.
                if (clubEventListEntity.getIs_manager() == 1) {
                    viewHolder.mBtnManager.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mBtnManager.setVisibility(View.GONE);
                }
                // Joins the member count and group title into one line; for example, 12 members
                // and a group title G give "会员12人    G".
                viewHolder.mTvIdentity.setText("会员" + clubEventListEntity.getMembers() + "人    " + clubEventListEntity.getGrouptitle());
                // Both views get a listener built for this entity on each bind, replacing the one
                // from any earlier item.
                viewHolder.mBtnManager.setOnClickListener(clickListener(clubEventListEntity));
                viewHolder.mLlClub.setOnClickListener(clickListener(clubEventListEntity));
                ImageLoader.getInstance().displayImage(clubEventListEntity.getLogo(), viewHolder.mIvIcon, ImageLoadOptions.getAvatarOptions());
                break;
            case 1:
                viewHolder.mTvTitle.setText(clubEventListEntity.getClubname());
                break;
        }
        return convertView;
    }

    /**
     * Two layouts, so the ListView keeps two pools of recycled rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns dateType directly; the values 0 and 1 fit the range 0 to getViewTypeCount()-1
        // that ListView requires.
        ClubEventListEntity clubEventListEntity = getItem(position);
        return clubEventListEntity == null ? -1 : clubEventListEntity.getDateType();
    }

    /**
     * Caches the row's views. Which fields are set depends on the layout the row was inflated
     * with.
     */
    public class ViewHolder {
        public TextView mTvClubName;
        public TextView mTvTitle;
        public Button mBtnManager;
        public ImageView mIvIcon;
        public LinearLayout mLlClub;
        public View mVline;
        public TextView mTvIdentity;
        public View mVewLine;
    }

    /**
     * True only when Integer.parseInt succeeds. "42" gives true; "4.2", null or a value beyond int
     * range throws NumberFormatException and gives false.
     */
    public static boolean isInteger(String value) {
        boolean isInteger = false;
        try {
            Integer.parseInt(value);
            isInteger = true;
        } catch (NumberFormatException e) {
        }
        return isInteger;
    }

    /**
     * Dispatches on the clicked view's id, so one listener type serves both the manage button and
     * the club row.
     */
    private View.OnClickListener clickListener(final ClubEventListEntity clubEventListEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_manager:
                        WebViewActivity.startAction(mContext, "", clubEventListEntity.getUrl(), "", "", "", 0);
                        break;
                    case R.id.ll_club:
                        // Passes the club id and name as the extras "clubId" and "club_name".
                        Intent intent2 = new Intent(mContext, ClubMainTabAvtivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("clubId", clubEventListEntity.getCid());
                        bundle2.putString("club_name", clubEventListEntity.getClubname());
                        intent2.putExtras(bundle2);
                        mContext.startActivity(intent2);
                        break;
                }
            }
        };
    }
}
