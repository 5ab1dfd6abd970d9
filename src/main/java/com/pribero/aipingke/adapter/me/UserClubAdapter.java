/*
 * Backs a list of the user's clubs. Each row shows the club name, the member count with the group
 * title, and the logo, plus a manager button shown only when isManager() is true. Tapping a row
 * opens ClubMainTabAvtivity with the club's id and name. addFirst swaps in a whole new list and
 * addMore appends a further page; both redraw through notifyDataSetChanged. Rows are recycled
 * through a ViewHolder kept in each row view's tag.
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

import java.util.ArrayList;

public class UserClubAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which may be null.
     */
    private ArrayList<ClubEventListEntity> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The caller's list is kept by reference, so later changes made to it appear on the next
     * redraw.
     */
    public UserClubAdapter(ArrayList<ClubEventListEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ClubEventListEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across addFirst or addMore.
        return position;
    }

    /**
     * Replaces rather than appends, so it suits a first page or a refresh; a null list then shows
     * as empty.
     */
    public void addFirst(ArrayList<ClubEventListEntity> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void addMore(ArrayList<ClubEventListEntity> data) {
        // Null or empty pages are ignored, so no redraw happens for them.
        if (data != null && data.size() > 0) {
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClubEventListEntity clubEventListEntity = mList.get(position);
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for child views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_club, null);
            viewHolder.mTvClubName = (TextView) convertView.findViewById(R.id.tv_club_name);
            viewHolder.mBtnManager = (Button) convertView.findViewById(R.id.btn_manager);
            viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_club_icon);
            viewHolder.mLlClub = (LinearLayout) convertView.findViewById(R.id.ll_club);
            viewHolder.mTvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvClubName.setText(clubEventListEntity.getClubname());
        // Visibility is set in both branches because a recycled row may still carry another club's
        // state.
        if (clubEventListEntity.isManager()) {
            viewHolder.mBtnManager.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBtnManager.setVisibility(View.GONE);
        }
        // For 12 members and the group title X, this shows "会员12人    X".
        viewHolder.mTvIdentity.setText("会员" + clubEventListEntity.getMembers() + "人    " + clubEventListEntity.getGrouptitle());

        //点击事件
        viewHolder.mLlClub.setOnClickListener(clickListener(clubEventListEntity));

        ImageLoader.getInstance().displayImage(clubEventListEntity.getLogo(), viewHolder.mIvIcon);
        return convertView;
    }

    private View.OnClickListener clickListener(final ClubEventListEntity clubEventListEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps whose view id is ll_club start the club screen; any other id does
                // nothing.
                switch (view.getId()) {
                    case R.id.ll_club:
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


    public class ViewHolder {
        public TextView mTvClubName;
        public TextView mTvIdentity;
        public Button mBtnManager;
        public ImageView mIvIcon;
        public LinearLayout mLlClub;
        public TextView mTvTitle;
        public View mVewLine;
        public View mVline;
    }
}
