/*
 * Binds friends into rows with avatar, username, a sex icon and a checkbox, and keeps a
 * multi-selection for batch removal. setOpen shows or hides the checkboxes, and select and setAll
 * edit mSelectedList. Each mutator calls notifyDataSetChanged to rebind visible rows. getRemoveID
 * turns the selected fid values into a comma-separated string, and removeAll and removeOne delete
 * matching entries from the adapter's data list by fid. Membership checks in the selection use
 * FriendEntity.equals through List.contains, while removal compares fid values.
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
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.FriendEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class MyFriendListAdapter extends SimpleAdapter<FriendEntity> {

    /**
     * Checkbox visibility for all rows; it is toggled only through setOpen.
     */
    private boolean isOpen = false;
    public MyFriendListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }
    public void getView(ViewHolder holder, final FriendEntity item) {
        final ImageView mCheckBox = holder.getView(R.id.cb_check);
        final RoundImageView mIvAvatar = holder.getView(R.id.iv_avatar);
        final TextView mTvName = holder.getView(R.id.tv_name);
        final ImageView mIvSex = holder.getView(R.id.iv_sex);
        if(isOpen){
            mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mCheckBox.setVisibility(View.GONE);
        }
        // "0" picks the man icon; any other value, null included, picks the woman icon.
        if("0".equals(item.getSex())){
            mIvSex.setBackgroundResource(R.drawable.man);
        } else{
            mIvSex.setBackgroundResource(R.drawable.woman);
        }
        // The checkbox image is reset on each bind because rows are recycled.
        if(mSelectedList.contains(item)){
            mCheckBox.setImageResource(R.drawable.check_box_checked);
        }else {
            mCheckBox.setImageResource(R.drawable.check_box_unchecked);
        }
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(item);
            }
        });
        mTvName.setText(item.getUsername());
        // The avatar reload is skipped when the tag already holds this URL. The tag is cleared
        // before the request and set only once loading completes, so a failed load is retried on
        // the next bind.
        if(mIvAvatar.getTag() == null || !mIvAvatar.getTag().toString().equals(item.getAvatar())) {
            mIvAvatar.setTag(null);
            ImageLoader.getInstance().displayImage(item.getAvatar(), mIvAvatar, ImageLoadOptions.getAvatarOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setTag(item.getAvatar());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }
    //多选的索引集合
    private ArrayList<FriendEntity> mSelectedList = new ArrayList<>();

    /**
     * Toggles the item: a present item is removed and an absent one added, then the list
     * refreshes.
     */
    public void select(FriendEntity newsEntity) {
        if(mSelectedList.contains(newsEntity)){
            mSelectedList.remove(newsEntity);
        }else{
            mSelectedList.add(newsEntity);
        }
        notifyDataSetChanged();
    }

    public boolean isOpen(){
        return isOpen;
    }
    public void setOpen(boolean isOpen){
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    /**
     * Selecting fids 12 then 5 builds "5,12," inside the loop, and the substring drops the
     * trailing comma to return "5,12". The order is the reverse of selection, and no selection
     * returns "".
     */
    public String getRemoveID() {
        String ids = "";
        if(!AppUtil.isEmpty( mSelectedList)){
            for (FriendEntity news:mSelectedList){
                ids = news.getFid()+","+ids;
            }
            if(!TextUtils.isEmpty(ids)){
                ids = ids.substring(0, ids.length() -1 );
            }
        }
        return ids;
    }

    /**
     * True adds every loaded friend not yet selected, without duplicates; false clears the whole
     * selection.
     */
    public void setAll(boolean isAll){
        if(isAll){
            for (FriendEntity news:data){
                if(!mSelectedList.contains(news)){
                    mSelectedList.add(news);
                }
            }
        }else{
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes each data entry whose fid matches any selected friend. The break stops after the
     * first match so iterator.remove is not called twice for one element, which would throw
     * IllegalStateException.
     */
    public void removeAll() {
        Iterator<FriendEntity> iterator = data.iterator();
        while (iterator.hasNext()){
            FriendEntity type = iterator.next();
            for (FriendEntity news:mSelectedList) {
                if(news.getFid().equals(type.getFid())){
                    iterator.remove();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with the given fid, since the loop continues after a match.
     */
    public void removeOne(FriendEntity news) {
        Iterator<FriendEntity> iterator = data.iterator();
        while (iterator.hasNext()){
            FriendEntity type = iterator.next();
            if(news.getFid().equals(type.getFid())){
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }
}
