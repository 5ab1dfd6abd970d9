/*
 * Fills each list row with a club's name and its index image, loading the image through the shared
 * ImageLoader with the general image options. The ImageView tag holds the URL of the last load
 * that finished, so a reused row that would show the same image skips the request.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ClubEventListEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;

public class MyClubListAdapter extends SimpleAdapter<ClubEventListEntity> {

    public MyClubListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final ClubEventListEntity item) {
        ImageView mIvAvatar = holder.getView(R.id.iv_icon);
        TextView mTvName = holder.getView(R.id.tv_club_name);

        mTvName.setText(item.getClubname());
        // A null tag means no load has finished for this view yet. The tag is reset before
        // loading, so a failed or cancelled request leaves the row free to retry on the next bind.
        if (mIvAvatar.getTag() == null || !mIvAvatar.getTag().toString().equals(item.getIndeximage())) {
            mIvAvatar.setTag(null);
            ImageLoader.getInstance().displayImage(item.getIndeximage(), mIvAvatar, ImageLoadOptions.getImgOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The tag is set only when the load succeeds.
                    view.setTag(item.getIndeximage());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

}
