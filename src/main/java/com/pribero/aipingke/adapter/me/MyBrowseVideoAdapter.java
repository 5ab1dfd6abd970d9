/*
 * Lists browsed videos with an edit mode: isOpen shows the checkboxes, and mSelectedList holds the
 * picks that getRemoveID and removeAll read. A typeid of "0" shows a label and the raw special
 * text; other types hide the label and prefix the special text. A thumbnail stores its URL as the
 * view tag only after a successful load, so rebinding the same item skips the reload. Removal from
 * the list matches entries by getId, while getRemoveID sends log ids.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.BrowseVideoEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class MyBrowseVideoAdapter extends SimpleAdapter<BrowseVideoEntity> {

    /**
     * When true, every row shows its checkbox; changed through setOpen.
     */
    private boolean isOpen = false;
    /**
     * Selected entries, compared with equals through contains and remove.
     */
    private ArrayList<BrowseVideoEntity> mSelectedList = new ArrayList<BrowseVideoEntity>();
    /**
     * Screen width read once at construction and used to size thumbnails.
     */
    private int mWidt;

    public MyBrowseVideoAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        mWidt = AppUtil.getWidth(context);
    }

    @Override
    public void getView(ViewHolder holder, final BrowseVideoEntity item) {
        final ImageView mCheckBox = holder.getView(R.id.cb_check);
        final ImageView mImageView = holder.getView(R.id.iv_image);
        TextView mTvTtitle = holder.getView(R.id.tv_title);
        TextView mTvLabel = holder.getView(R.id.tv_label);
        TextView mTvSpecial = holder.getView(R.id.tv_special);
        if (isOpen) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        // The checked image is recomputed on every bind, so a recycled row reflects its current
        // item.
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
        mTvTtitle.setText(item.getTitle());
        // Only a typeid of exactly "0" takes the label branch; null or any other value takes the
        // else branch.
        if ("0".equals(item.getTypeid())) {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(item.getShow_gamecate_draws());
            mTvSpecial.setText(item.getSpecial_from());
        } else {
            mTvLabel.setVisibility(View.GONE);
            // When special_from is empty on a non-zero type, the special TextView is cleared.
            if (!TextUtils.isEmpty(item.getSpecial_from())) {
                mTvSpecial.setText("所属专辑:" + item.getSpecial_from());
            } else {
                mTvSpecial.setText("");
            }
        }
        /*根据屏幕适配*/
        int imgWidth = (mWidt - 20) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
        mImageView.setLayoutParams(params);
        if (mImageView.getTag() == null || !mImageView.getTag().toString().equals(item.getImage())) {
            // Clearing the tag before loading means a failed or cancelled load leaves no URL
            // behind, so the next bind tries the load again.
            mImageView.setTag(null);
            ImageLoader.getInstance().displayImage(item.getImage(), mImageView,
                    ImageLoadOptions.getImgOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The tag is written only on successful completion, which lets the
                            // check above skip reloading an image already shown.
                            view.setTag(item.getImage());
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * Toggles the entry: a second call with the same entry removes it again.
     */
    public void select(BrowseVideoEntity newsEntity) {
        if (mSelectedList.contains(newsEntity)) {
            mSelectedList.remove(newsEntity);
        } else {
            mSelectedList.add(newsEntity);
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
     * Same format as the article list: one "&ids[]=" pair per selected log id, or "" when nothing
     * is selected.
     */
    public String getRemoveID() {
        String ids = "";
        if (!AppUtil.isEmpty(mSelectedList)) {
            for (BrowseVideoEntity news : mSelectedList) {
                ids = ids + "&ids[]=" + news.getLog_id();
            }
        }
        return ids;
    }

    public void setAll(boolean isAll) {
        if (isAll) {
            // Adds only items not already selected, so earlier picks are kept and no entry is
            // listed twice.
            for (BrowseVideoEntity news : data) {
                if (!mSelectedList.contains(news)) {
                    mSelectedList.add(news);
                }
            }
        } else {
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Drops rows whose getId matches a selected entry. This is a different key from the log ids
     * that getRemoveID sends, and the selection itself is not cleared.
     */
    public void removeAll() {
        Iterator<BrowseVideoEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            BrowseVideoEntity type = iterator.next();
            for (BrowseVideoEntity news : mSelectedList) {
                if (news.getId().equals(type.getId())) {
                    iterator.remove();
                    // the current element is gone; it must not be removed a second time
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row with the same id as the given entry and leaves the selection untouched.
     */
    public void removeOne(BrowseVideoEntity news) {
        Iterator<BrowseVideoEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            BrowseVideoEntity type = iterator.next();
            if (news.getId().equals(type.getId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

}
