/*
 * Binds one area to a list row: the row text shows the area name, and the arrow image is shown
 * only when the area has a non-empty city value, so rows with no city show no arrow.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.AreaEntity;
import com.pribero.aipingke.util.AppUtil;

public class StoreAreaAdapter extends SimpleAdapter<AreaEntity> {

    public StoreAreaAdapter(Context mContext, int mItemLayoutId) {
        super(mContext, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, AreaEntity item) {
        TextView mTextView = (TextView) holder.getView(R.id.tv_area);
        ImageView mImageView = (ImageView) holder.getView(R.id.iv_arr);

        mTextView.setText(item.getName());
        // GONE, unlike INVISIBLE, also removes the arrow's space from the row layout.
        if (!AppUtil.isEmpty(item.getCity())) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }
}
