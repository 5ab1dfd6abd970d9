/*
 * Shows the text of each BannerEntity in the banner_tx view of its row, turned into a string
 * before setText.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.web.BannerEntity;

public class TextSelectAdapter extends SimpleAdapter<BannerEntity> {

    public TextSelectAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);

    }

    @Override
    public void getView(ViewHolder holder, BannerEntity item) {
        TextView txBanner = holder.getView(R.id.banner_tx);
        txBanner.setText(""+item.getText());
    }


}
