/*
 * Fills an area list row with the area name and shows the arrow image only when the area reports
 * child areas.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.AreaInfoEntity;

public class AreaAdapter extends SimpleAdapter<AreaInfoEntity> {
    public AreaAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, AreaInfoEntity item) {
        TextView mTextView = holder.getView(R.id.tv_area);
        ImageView mImageView = holder.getView(R.id.iv_arr);
        mTextView.setText(item.getAreaname());
        // Both branches set visibility, so a recycled row never keeps the arrow state of the item
        // it showed before.
        if (item.isHaschildren()) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

}
