/*
 * Lists NewsPictureImageEntity images at full screen width, each with a visible delete icon.
 * Tapping the icon removes that entry and refreshes the list, so the remaining rows are bound
 * again with new positions.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;

public class AllAdverImageAdapter extends SimplePositionAdapter<NewsPictureImageEntity> {
    private int imgWidth;

    public AllAdverImageAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        imgWidth = AppUtil.getWidth(context);
    }

    @Override
    public void removeView(int postion) {
        // Removes the entry only when the data is not empty. The list is refreshed either way.
        if (!AppUtil.isEmpty(data)) {
            data.remove(postion);
        }
        notifyDataSetChanged();
    }

    @Override
    public void getView(ViewHolder holder, NewsPictureImageEntity item, final int postion) {
        ImageView mImageView = (ImageView) holder.getView(R.id.imgView);
        ImageView mIvColse = (ImageView) holder.getView(R.id.iv_del);
        // The delete icon is made visible on every bind, whatever the layout's default.
        mIvColse.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        // Keeps the image's aspect ratio at screen width. For example, a 1080 px screen and an
        // 800x600 image give a height of 810. A zero width keeps the layout's height.
        if (item.getImageHeight() > 0 && item.getImageWidth() > 0) {
            params.height = (imgWidth * item.getImageHeight() / item.getImageWidth());
        }

        mImageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(item.getImage(), mImageView, ImageLoadOptions.getImgOptions());
        // The listener captures the position from this bind. The refresh after a removal binds
        // every row again, so each row gets its new index.
        mIvColse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeView(postion);
            }
        });
    }

}
