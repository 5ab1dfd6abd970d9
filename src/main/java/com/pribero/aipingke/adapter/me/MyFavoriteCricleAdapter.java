/*
 * Binds collected circle posts into list rows showing the poster's avatar, name, time, title,
 * synopsis, source group and reply count, with a checkbox for multi-selection. Tapping the avatar
 * opens the poster's user center by uid, and tapping the group name opens its groupurl in
 * WebViewActivity. setOpen shows or hides the checkboxes, and select and setAll edit
 * mSelectedList. getRemoveID turns the selection into a comma-separated id string. Each mutator
 * calls notifyDataSetChanged so that rows redraw.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.cricle.CollectCricleEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

public class MyFavoriteCricleAdapter extends SimpleAdapter<CollectCricleEntity> {

    /**
     * Defaults to false, so checkboxes stay hidden until setOpen(true).
     */
    private boolean isOpen;
    public MyFavoriteCricleAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);

    }

    @Override
    public void getView(ViewHolder holder, final CollectCricleEntity item) {
        ImageView mCheckBox = holder.getView(R.id.cb_check);
        RoundImageView icon=holder.getView(R.id.circle_icon);
        TextView txName=holder.getView(R.id.circle_name);
        TextView txTime=holder.getView(R.id.circle_time);
        TextView txTitle=holder.getView(R.id.circle_title);
        TextView txDesc=holder.getView(R.id.circle_desc);
        TextView txFrom=holder.getView(R.id.circle_from);
        TextView txNum=holder.getView(R.id.circle_num);
        // Appending "" turns each value into a String before setText, so a null field is shown as
        // the text "null".
        txName.setText(item.getUsername() + "");
        txTime.setText(item.getTime() + "");
        txTitle.setText(item.getTitle() + "");
        txDesc.setText(item.getSynopsis() + "");
        txFrom.setText(item.getGroup_name() + "");
        txNum.setText(item.getReply_num() + "");

        // The avatar request is issued on every bind, with no check of the URL the view last
        // loaded.
        ImageLoader.getInstance().displayImage(item.getUserimg(), icon, ImageLoadOptions.getAvatarOptions());

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are recreated on each bind, so a recycled icon always opens the user
                // center of the item it now shows.
                UserCenterMainActivity.startUserCenterMainAcitivity(context, item.getUid());
            }
        });

        txFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(context, "", item.getGroupurl(), "", "", "", 0);
            }
        });
        if (isOpen) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        // The checkbox image is reset on each bind because recycled rows keep the previous item's
        // image.
        if (mSelectedList.contains(item)) {
            mCheckBox.setImageResource(R.drawable.check_box_checked);
        } else {
            mCheckBox.setImageResource(R.drawable.check_box_unchecked);
        }
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(item);
            }
        });
    }

    //多选的索引集合
    private ArrayList<CollectCricleEntity> mSelectedList = new ArrayList<>();

    /**
     * Toggles the item in the selection through List.contains and remove, which use
     * CollectCricleEntity.equals, then refreshes.
     */
    public void select(CollectCricleEntity newsEntity) {
        if (mSelectedList.contains(newsEntity)) {
            mSelectedList.remove(newsEntity);
        } else {
            mSelectedList.add(newsEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * True appends every loaded item not yet selected, skipping duplicates; false empties the
     * selection.
     */
    public void setAll(boolean isAll) {
        if (isAll) {
            for (CollectCricleEntity news : data) {
                if (!mSelectedList.contains(news)) {
                    mSelectedList.add(news);
                }
            }
        } else {
            mSelectedList.clear();
        }
        notifyDataSetChanged();

    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    /**
     * Ids are prepended with a trailing comma, so selecting 7 then 9 builds "9,7," and the
     * substring removes the final comma to give "9,7". An empty selection returns "".
     */
    public String getRemoveID() {
        String ids = "";
        if (!AppUtil.isEmpty(mSelectedList)) {
            for (CollectCricleEntity news : mSelectedList) {
                ids = news.getId() + "," + ids;
            }
            if (!TextUtils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

}
