/*
 * Binds each city entity's name into the tv_hot_city text of a row; the SimpleAdapter base handles
 * the row's layout and recycling.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.CityEntity;

public class HotCityAdapter extends SimpleAdapter<CityEntity> {

    public HotCityAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, CityEntity item) {
        TextView mCity = holder.getView(R.id.tv_hot_city);
        mCity.setText(item.getCity());
    }
}
