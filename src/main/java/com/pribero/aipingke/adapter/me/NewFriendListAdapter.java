/*
 * Binds a new-friend request row: avatar, gender icon, name, message, and an action button whose
 * label and style follow the request status. The button's click handler comes from the hosting
 * ActNewFridends activity through myOnClickListener(item). Selection and status live on the
 * FriendEntity objects in data. setSelect writes both by fid and redraws, so an accepted request
 * can switch its button to the added style. getRemoveID, removeAll and removeOne select or drop
 * entries by fid.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActNewFridends;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.FriendEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功    能：新朋友列表adapter
 */
public class NewFriendListAdapter extends SimpleAdapter<FriendEntity> {

    private boolean isOpen = false;

    public NewFriendListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final FriendEntity item) {

        RoundedImageView mIvAvatar = holder.getView(R.id.iv_avatar);
        ImageView mIvSex = holder.getView(R.id.iv_sex);
        TextView mTvStatus = holder.getView(R.id.tv_accept);
        TextView mTvMsg = holder.getView(R.id.tv_msg);
        TextView mTvName = holder.getView(R.id.tv_name);

        // Sex "0" shows the man icon; every other value, including null, shows the woman icon.
        if ("0".equals(item.getSex())) {
            mIvSex.setBackgroundResource(R.drawable.man);
        } else {
            mIvSex.setBackgroundResource(R.drawable.woman);
        }

        // The cast requires this adapter's context to be an ActNewFridends; any other Context
        // throws ClassCastException here.
        mTvStatus.setOnClickListener(((ActNewFridends) context).myOnClickListener(item));

        mTvMsg.setText(item.getMsg());
        mTvName.setText(item.getUsername());

        // Status "1" shows a green accept button and "2" shows the added label; any other status
        // leaves the button's text and style as they were.
        if ("1".equals(item.getStatus())) {
            mTvStatus.setText("接受");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_green_border_bg);
        } else if ("2".equals(item.getStatus())) {
            mTvStatus.setText("已添加");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
        }

        // The tag is cleared before loading, so the view counts as showing this avatar only once
        // onLoadingComplete stores the URL. Later binds with the same URL then skip the load.
        if (mIvAvatar.getTag() == null || !mIvAvatar.getTag().toString().equals(item.getAvatar())) {
            mIvAvatar.setTag(null);
            ImageLoader.getInstance().displayImage(item.getAvatar(), mIvAvatar, ImageLoadOptions
                            .getAvatarOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            view.setTag(item.getAvatar());
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }

    }

    /**
     * Status is stored as a string, so 2 becomes "2", which getView renders as the added state.
     */
    public void setSelect(FriendEntity newsEntity, boolean isselect, int status) {
        for (FriendEntity news : data) {
            if (news.getFid().equals(newsEntity.getFid())) {
                news.setSelected(isselect);
                news.setStatus("" + status);
            }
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
     * Ids are prepended, so selected fids x then y give "y,x" once the trailing comma is removed;
     * the result is empty when nothing is selected.
     */
    public String getRemoveID() {
        String ids = "";
        for (FriendEntity user : data) {
            if (user.isSelected()) {
                ids = user.getFid() + "," + ids;
            }
        }

        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    public void setAll(boolean isAll) {
        for (FriendEntity user : data) {
            user.setSelected(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Two passes: gather the selected entries, then remove through the Iterator every entry whose
     * fid matches one of them, which avoids ConcurrentModificationException.
     */
    public void removeAll() {
        ArrayList<FriendEntity> removeList = new ArrayList<FriendEntity>();
        for (FriendEntity user : data) {
            if (user.isSelected()) {
                removeList.add(user);
            }
        }

        Iterator<FriendEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            FriendEntity type = iterator.next();
            for (FriendEntity user : removeList) {
                if (user.getFid().equals(type.getFid())) {
                    iterator.remove();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes all entries with the given fid, then redraws.
     */
    public void removeOne(FriendEntity user) {
        Iterator<FriendEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            FriendEntity type = iterator.next();
            if (user.getFid().equals(type.getFid())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

}
