/*
 * Shows each item, an image URL string, as an avatar in the round image view item_club_icon,
 * loaded asynchronously with the avatar display options.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

public class ClubIconAdapter extends SimpleAdapter<String> {


    public ClubIconAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, String bean) {
        RoundImageView icon = (RoundImageView) holder.getView(R.id.item_club_icon);
        ImageLoader.getInstance().displayImage(bean, icon, ImageLoadOptions.getAvatarOptions());
    }
}
