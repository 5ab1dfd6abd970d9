/*
 * Binds one price-detail row: title, bracketed type description, date and amount, with the amount
 * colored by transaction type.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.TransactionDetailEntity;

/**
 * 功    能：价格明细Adapter
 */
public class TransactionDetailAdapter extends SimpleAdapter<TransactionDetailEntity> {


    public TransactionDetailAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, TransactionDetailEntity item) {
        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvMoney = holder.getView(R.id.tv_money);

        // Concatenating with "" turns a null title or date into the text "null" instead of
        // throwing.
        mTvTitle.setText("" + item.getTitle());
        mTvType.setText("[" + item.getType_desc() + "]");
        mTvTime.setText("" +  item.getDate());

        // Type "1" shows the amount in red_club; any other type, including null, shows it in
        // green.
        if ("1".equals(item.getType())){
            mTvMoney.setTextColor(context.getResources().getColor(R.color.red_club));
            mTvMoney.setText(item.getMoney());
        }else {
            mTvMoney.setText(item.getMoney());
            mTvMoney.setTextColor(context.getResources().getColor(R.color.green));
        }

    }
}
