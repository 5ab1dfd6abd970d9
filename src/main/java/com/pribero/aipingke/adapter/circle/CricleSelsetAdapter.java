/*
 * Lists circles to choose from, mixing header rows and selectable circle rows; each entity's
 * getItemType decides which layout it gets. Circle rows show an avatar and name. Tapping one opens
 * ActPostedCircles with that circle's id and url and the stored callback string, then finishes the
 * current screen. Header rows show a title, and a header whose id is "-1" also shows an extra
 * marker view.
 */
package com.pribero.aipingke.adapter.circle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.ActPostedCircles;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.cricle.CricleListEntity;
import com.pribero.aipingke.widget.RoundImageView;

public class CricleSelsetAdapter extends SimpleDataAdapter<CricleListEntity> {

    /**
     * These values are used as view types, so getItemType must return only 0 or 1 to stay within
     * getViewTypeCount.
     */
    private static final int CONTENT = 0;
    private static final int TITLE = 1;
    /**
     * Passed through to ActPostedCircles when a row is tapped. If setCallBack was never called,
     * null is passed.
     */
    private String callback;

    public CricleSelsetAdapter(Context context) {
        super(context);
    }

    public void setCallBack(String callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CricleListEntity entity = getItem(position);
        // The ListView recycles views by type, so a non-null convertView always carries the holder
        // class that matches this type and the casts below hold.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            switch (type) {
                case CONTENT:
                    convertView = mInflater.inflate(R.layout.item_cricle_content, null);
                    holder = new ViewHolder();
                    holder.icon = (RoundImageView) convertView.findViewById(R.id.club_member_icon);
                    holder.txName = (TextView) convertView.findViewById(R.id.club_member_name);
                    holder.llItem = (LinearLayout) convertView.findViewById(R.id.club_member_item);
                    convertView.setTag(holder);
                    break;
                case TITLE:
                    convertView = mInflater.inflate(R.layout.item_comment_list_title, null);
                    holder2 = new ViewHolder2();
                    holder2.txTitle = (TextView) convertView.findViewById(R.id.comment_title);
                    holder2.ban = convertView.findViewById(R.id.cmment_ban);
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
                ImageLoader.getInstance().displayImage(entity.getAvatar_url(), holder.icon);
                holder.txName.setText("" + entity.getGroup_name());
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casting context to Activity requires the adapter to be built with an
                        // Activity context; any other Context throws a ClassCastException here.
                        ActPostedCircles.startActivity(context, 3, entity.getId(), entity.getUrl(), "", callback);
                        ((Activity) context).finish();
                    }
                });
                break;
            case TITLE:
                // The header with id "-1" shows the ban view and takes its title text from the
                // avatar URL field. Every other header shows its group name and hides the ban
                // view.
                if ("-1".equals(entity.getId())) {
                    holder2.ban.setVisibility(View.VISIBLE);
                    holder2.txTitle.setText("" + entity.getAvatar_url());
                } else {
                    holder2.ban.setVisibility(View.GONE);
                    holder2.txTitle.setText("" + entity.getGroup_name());
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants above; ListView keeps one recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CricleListEntity entity = getItem(position);
        // Throws if getItem returns null, since getItemType is called on the result directly.
        return entity.getItemType();
    }

    private static class ViewHolder {
        private RoundImageView icon;
        private TextView txName;
        private LinearLayout llItem;
    }

    private static class ViewHolder2 {
        private TextView txTitle;
        private View ban;
    }

}
