/*
 * Lists browsed articles and has an edit mode for selecting several rows at once. isOpen controls
 * whether the checkboxes show. mSelectedList holds the picks and is shared by getView, select,
 * setAll, getRemoveID and removeAll. getRemoveID and removeAll both read that selection, so it
 * must still hold the picks when they are called. Each mutator calls notifyDataSetChanged so
 * visible rows redraw.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.BrowseArticleEntity;
import com.pribero.aipingke.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyBrowseArticleAdapter extends SimpleAdapter<BrowseArticleEntity> {

    /**
     * When true, every row shows its checkbox; changed through setOpen.
     */
    private boolean isOpen = false;
    /**
     * Selected entries, compared with equals through contains and remove, so membership depends on
     * how BrowseArticleEntity defines equality.
     */
    private ArrayList<BrowseArticleEntity> mSelectedList = new ArrayList<BrowseArticleEntity>();
    /**
     * Screen width from AppUtil, read once at construction and used to size every thumbnail.
     */
    private int mWidt;

    public MyBrowseArticleAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        mWidt = AppUtil.getWidth(context);
    }

    @Override
    public void getView(ViewHolder holder, final BrowseArticleEntity item) {
        final ImageView mCheckBox = holder.getView(R.id.cb_check);
        final ImageView mImageView = holder.getView(R.id.iv_image);
        TextView mTvTtitle = holder.getView(R.id.tv_title);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvCommentSize = holder.getView(R.id.tv_comment_size);
        TextView mTvDescription = holder.getView(R.id.tv_description);
        if (isOpen) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        // The checked image is worked out from mSelectedList on every bind, so a recycled row
        // reflects its current item.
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
        mTvDescription.setText(item.getDescription());
        mTvTtitle.setText(item.getTitle());
        mTvTime.setText(item.getDate());
        mTvCommentSize.setText(item.getCommentscount());
        /*根据屏幕适配*/
        int imgWidth = (mWidt - 20) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
        mImageView.setLayoutParams(params);
        // The load is skipped only when the view's tag already equals the image URL; nothing in
        // this class writes that tag.
        if (mImageView.getTag() == null || !mImageView.getTag().toString().equals(item.getImage())) {
            ImageLoader.getInstance().displayImage(item.getImage(), mImageView);
        }
    }

    @Override
    public void addMore(List<BrowseArticleEntity> data) {
        // A null or empty page is ignored, and no redraw is triggered.
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles the entry: a second call with the same entry removes it again.
     */
    public void select(BrowseArticleEntity newsEntity) {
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
     * Builds a query fragment with one "&ids[]=" pair per selected entry, in selection order. For
     * example, log ids 5 and 9 give "&ids[]=5&ids[]=9"; an empty selection gives "".
     */
    public String getRemoveID() {
        String ids = "";
        if (!AppUtil.isEmpty(mSelectedList)) {
            for (BrowseArticleEntity news : mSelectedList) {
                ids = ids + "&ids[]=" + news.getLog_id();
            }
        }
        return ids;
    }

    public void setAll(boolean isAll) {
        if (isAll) {
            // Clearing first stops entries from appearing twice, because every item in data is
            // then added.
            mSelectedList.clear();
            for (BrowseArticleEntity news : data) {
                mSelectedList.add(news);
            }
        } else {
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Drops from data every row whose log id matches a selected entry; mSelectedList itself is
     * left as it is. The iterator's own remove is used because removing from data inside the loop
     * would throw ConcurrentModificationException.
     */
    public void removeAll() {
        Iterator<BrowseArticleEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            BrowseArticleEntity type = iterator.next();
            for (BrowseArticleEntity news : mSelectedList) {
                if (news.getLog_id().equals(type.getLog_id())) {
                    iterator.remove();
                    // the current element is gone; it must not be removed a second time
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row that shares the given entry's log id, not just the first, and leaves the
     * selection untouched.
     */
    public void removeOne(BrowseArticleEntity news) {
        Iterator<BrowseArticleEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            BrowseArticleEntity type = iterator.next();
            if (news.getLog_id().equals(type.getLog_id())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

}
