/*
 * Binds calendar entries: the type name and title, plus a time line whose label and badge
 * background depend on the numeric type. 1 shows "时间:" on yellow, 2 shows "开始时间:" on blue and 3
 * shows "开始时间:" on a red border.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.CalendarLiatDataEntity;

public class CalendarListDataAdapter extends SimpleAdapter<CalendarLiatDataEntity> {
    public CalendarListDataAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, CalendarLiatDataEntity item) {
        TextView mTvType = (TextView) holder.getView(R.id.tv_type);
        TextView mTvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView mTvTime = (TextView) holder.getView(R.id.tv_time);
        mTvType.setText(item.getTypeName());
        mTvTitle.setText(item.getTitle());
        // Any other type sets neither the time text nor the badge, leaving whatever the row view
        // already shows.
        switch (item.getType()) {
            case 1:
                mTvTime.setText("时间:" + item.getTime());
                mTvType.setBackgroundResource(R.drawable.btn_yellow_bg);
                break;
            case 2:
                mTvTime.setText("开始时间:" + item.getTime());
                mTvType.setBackgroundResource(R.drawable.btn_blue_bg);
                break;
            case 3:
                mTvTime.setText("开始时间:" + item.getTime());
                mTvType.setBackgroundResource(R.drawable.btn_red_border_bg);
                break;
        }
    }
}
