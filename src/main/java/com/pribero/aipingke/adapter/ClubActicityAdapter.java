/*
 * Binds recent club activities: the day, the arena and a time range joined with "-", so "09:00"
 * and "11:00" show as "09:00-11:00".
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.RecentEntity;

/**
 * 最近活动适配器
 */
public class ClubActicityAdapter extends SimpleAdapter<RecentEntity> {

    public ClubActicityAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, RecentEntity item) {

        LinearLayout viewItem = (LinearLayout) holder.getView(R.id.club_act_item);
        TextView txWeek = (TextView) holder.getView(R.id.club_act_week);
        TextView txDate = (TextView) holder.getView(R.id.club_act_date);
        TextView txGymnasium = (TextView) holder.getView(R.id.club_act_gymnasium);

        txWeek.setTextColor(context.getResources().getColor(R.color.news_title));
        txDate.setTextColor(context.getResources().getColor(R.color.news_title));
        txGymnasium.setTextColor(context.getResources().getColor(R.color.news_title));

        txWeek.setText(item.getShow_day());
        txGymnasium.setText(item.getShow_arena());
        txDate.setText(item.getShow_fromtime() + "-" + item.getShow_totime());

        // These calls come after the news_title colors above and replace them. Each row ends with
        // black text on a white background, and the arena is left-aligned.
        viewItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        txWeek.setTextColor(context.getResources().getColor(R.color.black));
        txDate.setTextColor(context.getResources().getColor(R.color.black));
        txGymnasium.setTextColor(context.getResources().getColor(R.color.black));
        txGymnasium.setGravity(Gravity.LEFT);
    }
}
