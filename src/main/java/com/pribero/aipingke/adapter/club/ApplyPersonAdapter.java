/*
 * Builds a list that mixes heading rows and applicant rows, choosing each row's layout from the
 * entity's own type value. getView inflates or reuses the view holder that belongs to the row's
 * type and then fills it. An applicant row shows the avatar, name, pay state, sex icon and a
 * second text, and tapping it opens that user's profile page. A heading row shows the entity's
 * nickname field as its title text.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.club.MemberApplyEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

public class ApplyPersonAdapter extends SimpleDataAdapter<MemberApplyEntity> {


    /**
     * These values must match what the entities' getType returns, because getItemViewType uses
     * that value directly.
     */
    private static final int CONTENT = 0;
    private static final int TITLE = 1;

    public ApplyPersonAdapter(Context context){
        super(context);
    }


    /**
     * Each view is built or reused for one row type only, so the tag on a reused view always holds
     * the holder class for that type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberApplyEntity entity = getItem(position);
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        if (convertView == null){
            switch (type) {
                case CONTENT:
                    // The layout is inflated with no parent, so it is not attached here; the list
                    // attaches the returned view.
                    convertView = mInflater.inflate(R.layout.item_club_member_content, null);
                    holder=new ViewHolder();
                    holder.icon = (RoundImageView) convertView.findViewById(R.id.club_member_icon);
                    holder.ivsex = (ImageView)convertView.findViewById(R.id.club_member_sex);
                    holder.txName = (TextView)convertView.findViewById(R.id.club_member_name);
                    holder.txPosition = (TextView)convertView.findViewById(R.id.club_member_position);
                    holder.txAdd = (TextView)convertView.findViewById(R.id.club_member_add);
                    holder.llItem = (LinearLayout)convertView.findViewById(R.id.club_member_item);
                    convertView.setTag(holder);
                    break;
                case TITLE:
                    convertView = mInflater.inflate(R.layout.item_club_member_title, null);
                    holder2=new ViewHolder2();
                    holder2.txTitle = (TextView)convertView.findViewById(R.id.item_club_member_title);
                    convertView.setTag(holder2);
                    break;
            }
        }else {
            // The list passes back only views of the same type as this row, so casting the tag to
            // this type's holder matches.
            switch (type) {
                case CONTENT:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TITLE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case CONTENT:
                holder.txPosition.setText(entity.getPayState());
                holder.txName.setText(""+entity.getNickname());
                // Visibility is set on every bind, so a reused view always shows this text.
                holder.txAdd.setVisibility(View.VISIBLE);
                holder.txAdd.setText(entity.getTogether());
                ImageLoader.getInstance().displayImage(entity.getAvatar(),holder.icon, ImageLoadOptions.getAvatarOptions());
                // A sex value of 1 shows the woman icon; any other value, including 0, shows the
                // man icon.
                if (entity.getSex() == 1){
                    holder.ivsex.setBackgroundResource(R.drawable.woman);
                }else {
                    holder.ivsex.setBackgroundResource(R.drawable.man);
                }
                // The listener is set again on every bind, so a reused view opens the profile of
                // the entity it now shows.
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterMainActivity.startUserCenterMainAcitivity(context,entity.getUid());
                    }
                });
                break;
            case TITLE:
                holder2.txTitle.setText(""+entity.getNickname());
                // Adds a 15dp top margin above each heading, converted to pixels for the current
                // screen density.
                LinearLayout.LayoutParams lk = (LinearLayout.LayoutParams) holder2.txTitle.getLayoutParams();
                lk.setMargins(0, AppUtil.dip2px(context,15),0,0);
                holder2.txTitle.setLayoutParams(lk);
                break;
        }

        return convertView;
    }

    /**
     * The value must be 0 or 1, since getViewTypeCount reports two types and the list expects
     * types below that count.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Holds the views of an applicant row so a reused view does not look them up again.
     */
    private static class ViewHolder {
        private LinearLayout llItem;
        private RoundImageView icon;
        private ImageView ivsex;
        private TextView txName;
        private TextView txPosition;
        private TextView txAdd;
    }

    /**
     * Holds the single title view of a heading row.
     */
    private static class ViewHolder2 {
        private TextView txTitle;
    }
}
