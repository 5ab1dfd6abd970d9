/*
 * Binds favorited video News items into rows with a thumbnail, title, optional label, special text
 * and a checkbox for batch deletion. setOpen decides whether checkboxes show, and select and
 * setAll change mSelectedList. Every mutator calls notifyDataSetChanged so that visible rows
 * rebind. getRemoveID joins the selected favorite ids with "|", and removeAll and removeOne delete
 * entries from the adapter's data list by comparing favorite ids. Selection membership relies on
 * News.equals through List.contains.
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

public class MyFavoriteVideoAdapter extends SimpleAdapter<News> {

    /**
     * Checkbox visibility flag for every row; it changes only through setOpen.
     */
    private boolean isOpen = false;
    /**
     * Read once in the constructor from AppUtil.getWidth; the thumbnail size derives from it.
     */
    private int mWidt = 0;
    public MyFavoriteVideoAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        mWidt = AppUtil.getWidth(context);
    }
    public void getView(ViewHolder holder,final  News item) {
        final ImageView mCheckBox = holder.getView(R.id.cb_check);
        final ImageView mImageView = holder.getView(R.id.iv_image);
        final TextView mTvTtitle = holder.getView(R.id.tv_title);
        final TextView mTvLabel = holder.getView(R.id.tv_label);
        final TextView mTvSpecial = holder.getView(R.id.tv_special);
        if(isOpen){
            mCheckBox.setVisibility(View.VISIBLE);
        }else{
            mCheckBox.setVisibility(View.GONE);
        }
        // Reapplied on every bind because a recycled row would otherwise keep the last item's
        // checked image.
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
        mTvTtitle.setText(item.getTitle());
        // An empty or null label hides the view entirely; the VISIBLE branch is needed to undo a
        // GONE left on a recycled row.
        if(TextUtils.isEmpty(item.getLabel())) {
            mTvLabel.setVisibility(View.GONE);
        }else{
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(item.getLabel());
        }
        mTvSpecial.setText(item.getSpecial());
        // With a width of 720, imgWidth is (720-20)/4 = 175 and the height is 175*3/4 = 131 after
        // integer division.
        int imgWidth = (mWidt - 20)/4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth,imgWidth*3/4);
        mImageView.setLayoutParams(params);
        // Skips the request when the view's tag already equals this image URL; the tag is nulled
        // before loading so that an unfinished or failed load cannot match later.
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
                    // The tag is set only after a successful load.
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
     * Adds the item if absent, removes it if present, then refreshes.
     */
    public void select(News newsEntity) {
        if (mSelectedList.contains(newsEntity)) {
            mSelectedList.remove(newsEntity);
        } else {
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
     * With favorite ids 3 then 8 selected, the loop builds "8|3|" and the trailing "|" is cut to
     * give "8|3". Ids appear in reverse selection order, and an empty selection yields "".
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

    /**
     * True adds all loaded items without duplicating ones already selected; false clears the
     * selection.
     */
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
     * For each data entry, the inner loop looks for a selected item with the same favorite id. The
     * break ensures iterator.remove runs once per entry, because calling it twice for the same
     * next() throws IllegalStateException.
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
     * The loop has no break, so all entries with the given favorite id are removed.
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
