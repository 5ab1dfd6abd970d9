/*
 * Binds favorited News items into list rows with a thumbnail, text fields and a checkbox, and
 * keeps a multi-selection used for batch deletion. setOpen sets whether the checkboxes show, and
 * select and setAll change mSelectedList. Each of these calls notifyDataSetChanged so that visible
 * rows rebind and redraw the checkbox state. getRemoveID joins the favorite ids of the selection
 * into one string, and removeAll or removeOne drop matching entries from the adapter's data list
 * by favorite id. Selection membership goes through List.contains, so it follows News.equals.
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
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class MyFavoriteAdapter extends SimpleAdapter<News> {

    /**
     * While false, the checkbox is hidden in every row; only setOpen changes it.
     */
    private boolean isOpen = false;
    /**
     * Width read once at construction from AppUtil.getWidth and used to size each thumbnail.
     */
    private int mWidt = 0;
    public MyFavoriteAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        mWidt = AppUtil.getWidth(context);
    }
    public void getView(ViewHolder holder, final News item) {
        final ImageView mCheckBox = holder.getView(R.id.cb_check);
        final ImageView mImageView = holder.getView(R.id.iv_image);
        final TextView mTvTtitle = holder.getView(R.id.tv_title);
        final TextView mTvTime = holder.getView(R.id.tv_time);
        final TextView mTvCommentSize = holder.getView(R.id.tv_comment_size);
        final TextView mTvDescription = holder.getView(R.id.tv_description);
        if(isOpen){
            mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mCheckBox.setVisibility(View.GONE);
        }
        // The checked or unchecked image is set on every bind because rows are recycled and may
        // still show a previous item's state.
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
        mTvDescription.setText(item.getDescription());
        mTvTtitle.setText(item.getTitle());
        mTvTime.setText(item.getDate());
        mTvCommentSize.setText(item.getCommentCount());
        // Fits four thumbnails across after subtracting 20 from the width, with a 4:3 height; for
        // a width of 1080, imgWidth is 1060/4 = 265 and the height is 265*3/4 = 198 after integer
        // division.
        int imgWidth = (mWidt - 20)/4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth,imgWidth*3/4);
        mImageView.setLayoutParams(params);
        // The tag holds the URL of the last image that finished loading into this view, so a
        // rebind with the same URL skips the request; clearing it first keeps a failed or
        // cancelled load from leaving a URL that matches the new item.
        if(mImageView.getTag() == null || !mImageView.getTag().toString().equals(item.getImage())) {
            mImageView.setTag(null);
            ImageLoader.getInstance().displayImage(item.getImage(), mImageView, ImageLoadOptions.getImgOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Records the URL only on success, which is what lets the check above skip
                    // reloading.
                    view.setTag(item.getImage());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }
    //多选的索引集合
    private ArrayList<News> mSelectedList = new ArrayList<>();

    /**
     * Toggles one item: removes it if already selected, otherwise adds it, then refreshes the
     * list.
     */
    public void select(News newsEntity) {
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
     * Each id is prepended with a trailing "|", so selecting A then B builds "B|A|" and the final
     * substring drops the last "|" to return "B|A". The order is the reverse of mSelectedList, and
     * an empty selection returns "".
     */
    public String getRemoveID() {
        String ids = "";
        if(!AppUtil.isEmpty( mSelectedList)){
            for (News news:mSelectedList){
                ids = news.getFavoritesid()+"|"+ids;
            }
            if(!TextUtils.isEmpty(ids)){
                ids = ids.substring(0, ids.length() -1 );
            }
        }
        return ids;
    }

    public void setAll(boolean isAll){
        if(isAll){
            for (News news:data){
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
     * Removes from data every entry whose favorite id equals that of any selected item. The break
     * stops the inner loop after the first match so iterator.remove runs at most once per element,
     * since a second call would throw IllegalStateException.
     */
    public void removeAll() {
        Iterator<News> iterator = data.iterator();
        while (iterator.hasNext()){
             News type = iterator.next();
             for (News news:mSelectedList) {
                 if(news.getFavoritesid().equals(type.getFavoritesid())){
                     iterator.remove();
                     break;
                 }
             }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry sharing the given item's favorite id, not only the first, because the
     * loop has no break.
     */
    public void removeOne(News news) {
        Iterator<News> iterator = data.iterator();
        while (iterator.hasNext()){
            News type = iterator.next();
            if(news.getFavoritesid().equals(type.getFavoritesid())){
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
