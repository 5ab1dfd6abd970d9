/*
 * Fills one coupon row from a CouponEntity. The coupon type decides how the discount amount is
 * shown. Category, title, validity range and a fixed availability label are set the same way for
 * every type.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.CouponEntity;

public class CouponAdapter extends SimpleAdapter<CouponEntity> {


    public CouponAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, CouponEntity item) {

        TextView mTvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView mTvMsg = (TextView) holder.getView(R.id.tv_msg);
        TextView mTvUnit = (TextView) holder.getView(R.id.tv_unit);
        TextView mTvType = (TextView) holder.getView(R.id.tv_type);
        TextView mTvTime = (TextView) holder.getView(R.id.tv_time);
        TextView mTvUserCoupon = (TextView) holder.getView(R.id.tv_user_coupon);
        ImageView view = (ImageView) holder.getView(R.id.iv_used);

        // Type 1 shows cut_money beside the visible unit view, and type 2 hides the unit and shows
        // cutText instead. Any other type sets neither view, so both keep whatever they held
        // before.
        if (1 == item.getType()) {
            mTvUnit.setVisibility(View.VISIBLE);
            mTvPrice.setText(item.getCut_money() + "");
        } else if(2 == item.getType()) {
            mTvUnit.setVisibility(View.GONE);
            mTvPrice.setText(item.getCutText() + "");
        }
        mTvMsg.setText(item.getCateText());
        mTvType.setText(item.getTitle());
        // Begin and deadline are joined with a hyphen after the validity label.
        mTvTime.setText("有效期" + item.getBegin() + "-" + item.getDeadline());
        mTvUserCoupon.setText("可使用");
    }
}
