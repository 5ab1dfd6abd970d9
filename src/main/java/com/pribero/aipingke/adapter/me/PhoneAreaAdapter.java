/*
 * Binds a phone area row with the country name only.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.PhoneCode;

public class PhoneAreaAdapter extends SimpleAdapter<PhoneCode> {

    public PhoneAreaAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, PhoneCode item) {
        TextView mTextView = holder.getView(R.id.tv_area);
        ImageView mImageView = holder.getView(R.id.iv_arr);

        mTextView.setText(item.getCountry());
        // Set GONE on each bind, so a recycled row never keeps the arrow visible.
        mImageView.setVisibility(View.GONE);
    }

}
