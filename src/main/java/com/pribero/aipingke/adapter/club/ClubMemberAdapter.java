/*
 * Binds club member entities into a list with two kinds of row: section headings and member rows.
 * Each entity's getType picks the kind. getViewTypeCount reports two, so the ListView only hands
 * back a recycled row of the same kind, which lets getView cast that row's tag to the matching
 * holder. Heading rows use the entity's nickname as their text. Member rows show avatar, name,
 * group title and a sex icon, and open the member's user center when tapped.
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
import com.pribero.aipingke.model.club.MemberEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

public class ClubMemberAdapter extends SimpleDataAdapter<MemberEntity> {

    /**
     * These are the values getType must return: CONTENT for a member row and TITLE for a heading
     * row. They also serve as the ListView view type indexes.
     */
    private static final int CONTENT = 0;
    private static final int TITLE = 1;

    public ClubMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MemberEntity entity = getItem(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;

        // A new row inflates the layout for its kind and stores its holder as the view's tag. A
        // recycled row just reads that tag back. Either way, only one of holder or holder2 is
        // non-null for the rest of the method.
        if (convertView == null) {
            switch (type) {
                case CONTENT:
                    convertView = mInflater.inflate(R.layout.item_club_member_content, null);
                    holder = new ViewHolder();
                    holder.icon = convertView.findViewById(R.id.club_member_icon);
                    holder.ivsex = convertView.findViewById(R.id.club_member_sex);
                    holder.txName =  convertView.findViewById(R.id.club_member_name);
                    holder.txPosition =  convertView.findViewById(R.id.club_member_position);
                    holder.llItem =  convertView.findViewById(R.id.club_member_item);

                    convertView.setTag(holder);
                    break;
                case TITLE:
                    convertView = mInflater.inflate(R.layout.item_club_member_title, null);
                    holder2 = new ViewHolder2();
                    holder2.txTitle =  convertView.findViewById(R.id.item_club_member_title);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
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
                holder.txPosition.setText(entity.getGrouptitle());
                holder.txName.setText(entity.getNickname());

                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.icon, ImageLoadOptions.getAvatarOptions());
                // A clubsex of "1" selects the woman icon and any other value selects the man
                // icon. The field must not be null, since equals is called on it.
                if(entity.getClubsex().equals("1")){
                    holder.ivsex.setBackgroundResource(R.drawable.woman);
                }else{
                    holder.ivsex.setBackgroundResource(R.drawable.man);
                }

                // The listener is replaced on every bind, so it captures this position's entity
                // rather than the one the recycled row showed last.
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserCenterMainActivity.startUserCenterMainAcitivity(context, entity.getUid());
                    }
                });
                break;
            case TITLE:
                holder2.txTitle.setText(entity.getNickname());
                // The cast requires the heading TextView to sit inside a LinearLayout. Both
                // branches set the margins, because a recycled heading row may still carry the
                // 15dp top gap of the "会员" heading.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder2.txTitle.getLayoutParams();
                if (entity.getNickname().equals("会员")) {
                    layoutParams.setMargins(0, AppUtil.dip2px(context, 15), 0, 0);
                    holder2.txTitle.setLayoutParams(layoutParams);
                }else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder2.txTitle.setLayoutParams(layoutParams);
                }
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    private static class ViewHolder {
        private RoundImageView icon;
        private TextView txName;
        private TextView txPosition;
        private ImageView ivsex;
        private LinearLayout llItem;

    }

    private static class ViewHolder2 {
        private TextView txTitle;
    }

}
