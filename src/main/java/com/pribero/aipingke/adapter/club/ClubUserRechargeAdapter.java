/*
 * Binds each club pay order into a row showing the week, the month-day, a title and a signed
 * amount whose color follows the sign.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ClubUserPayOrder;

public class ClubUserRechargeAdapter extends SimpleAdapter<ClubUserPayOrder> {

    public ClubUserRechargeAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, ClubUserPayOrder item) {
        TextView mTvShowWeek = holder.getView(R.id.tv_show_week);
        TextView mTvShowDay = holder.getView(R.id.tv_show_month_day);
        TextView mTvMsg = holder.getView(R.id.tv_message);
        TextView mTvMoney = holder.getView(R.id.tv_money);
        mTvShowWeek.setText(item.getShow_week());
        mTvShowDay.setText(item.getShow_month_day());
        mTvMsg.setText(item.getTitle());
        // The sign decides the color. "-" gives green, any other non-empty sign gives red_club,
        // and an empty or null sign shows the bare amount in news_title color. For example, sign
        // "-" with amount "20" shows "-20" in green. Every branch sets a color, so a recycled row
        // never keeps its previous one.
        if (!TextUtils.isEmpty(item.getShow_plug_minus())) {
            if ("-".equals(item.getShow_plug_minus())) {
                mTvMoney.setText(item.getShow_plug_minus() + item.getAbs_money());
                mTvMoney.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                mTvMoney.setTextColor(context.getResources().getColor(R.color.red_club));
                mTvMoney.setText(item.getShow_plug_minus() + item.getAbs_money());
            }
        } else {
            mTvMoney.setTextColor(context.getResources().getColor(R.color.news_title));
            mTvMoney.setText(item.getAbs_money());
        }
    }
}
