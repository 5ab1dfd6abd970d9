/*
 * Shows member avatars in a list and uses the image view's tag to remember which avatar URL it
 * already shows, so a rebind with the same URL skips reloading.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.MemberInfoEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

public class EventListMemberAvatar extends SimpleAdapter<MemberInfoEntity> {

    public EventListMemberAvatar(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(final ViewHolder holder, final MemberInfoEntity item) {
        final RoundImageView mImageView = holder.getView(R.id.item_club_icon);
        // The tag is cleared before loading and set to the URL only in onLoadingComplete. A failed
        // or cancelled load therefore leaves it null, and the next bind tries again. A recycled
        // view showing another member's avatar has a different tag, so it loads the new one.
        if(mImageView.getTag() == null || !mImageView.getTag().toString().equals(item.getAvatar())){
            mImageView.setTag(null);
            ImageLoader.getInstance().displayImage(item.getAvatar(), mImageView, ImageLoadOptions.getAvatarOptions(),new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Here view is the image view that was passed to displayImage.
                    view.setTag(item.getAvatar());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }
}
