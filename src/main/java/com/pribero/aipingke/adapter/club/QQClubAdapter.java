/*
 * Binds club entities into rows that show the club name and an index image loaded through the
 * shared ImageLoader.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;

public class QQClubAdapter extends SimpleAdapter<ClubInfoEntity> {

    public QQClubAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, ClubInfoEntity item) {
        ImageView icon = holder.getView(R.id.item_club_qq_icon);
        TextView  name = holder.getView(R.id.item_club_qq_name);

        // Uses getImgOptions rather than the avatar options that the member adapters here use for
        // people's pictures.
        ImageLoader.getInstance().displayImage(item.getIndeximage(),icon, ImageLoadOptions.getImgOptions());
        name.setText(item.getClubname());
    }
}
