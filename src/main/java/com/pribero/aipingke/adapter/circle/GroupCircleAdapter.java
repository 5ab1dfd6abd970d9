/*
 * Lists groups as two kinds of row, chosen by each entity's group type. Type 0 is a full row with
 * an avatar, name, synopsis and member and post counts; type 1 is a title row that shows only the
 * group name. getItemViewType returns that same group type, so ListView hands back a recycled row
 * of the matching layout, and binding switches on it again to fill in the fields.
 */
package com.pribero.aipingke.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.cricle.GroupCricleEntity;
import com.pribero.aipingke.util.image.FrescoImgUtil;

public class GroupCircleAdapter extends SimpleDataAdapter<GroupCricleEntity> {


    public GroupCircleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupCricleEntity cricleEntity = data.get(position);
        ViewHolder viewHolder;
        // One ViewHolder class serves both layouts. For type 1 rows only tvgroupName is set and
        // the other fields stay null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (getItemViewType(position)) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_group_cricler, null);
                    viewHolder.txContent = (TextView) convertView.findViewById(R.id.tv_content);
                    viewHolder.txCount = (TextView) convertView.findViewById(R.id.tv_num);
                    viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_group_avatar);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_group_title, null);
                    break;
            }
            // Both layouts must contain a view with the id tv_group_name, because it is looked up
            // after either one is inflated.
            viewHolder.tvgroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding switches on the same value getItemViewType returned, so type 0 only runs on rows
        // inflated from item_group_cricler, where txCount, txContent and icon exist.
        switch (cricleEntity.getGroupType()) {
            case 0:
                // With 12 members and 30 posts this reads "组员 12 | 帖子30".
                viewHolder.txCount.setText("组员 " + cricleEntity.getMember_num() + " | 帖子" + cricleEntity.getArticle_num());
                viewHolder.tvgroupName.setText(cricleEntity.getGroup_name());
                viewHolder.txContent.setText(cricleEntity.getSynopsis());
                FrescoImgUtil.loadImage(cricleEntity.getAvatar_url(), viewHolder.icon);
                break;
            case 1:
                viewHolder.tvgroupName.setText(cricleEntity.getGroup_name());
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
        GroupCricleEntity groupCricleEntity = getItem(position);
        // -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, which tells ListView not to recycle that view.
        return groupCricleEntity == null ? -1 : groupCricleEntity.getGroupType();
    }

    private static class ViewHolder {
        private TextView tvgroupName;
        private TextView txCount;
        private TextView txContent;
        private SimpleDraweeView icon;
    }
}
