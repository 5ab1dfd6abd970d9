/*
 * Binds each saved address row to its name, mobile number and address text, with the edit link's
 * click listener supplied by the hosting ActShippingAddress for that specific item.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.store.ActShippingAddress;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.AreaObjEntity;

public class ShippingAddressAdapter extends SimpleAdapter<AreaObjEntity> {
    private ActShippingAddress actShippingAddress;

    public ShippingAddressAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        // The context must be an ActShippingAddress, or this cast throws.
        actShippingAddress = (ActShippingAddress) context;
    }

    @Override
    public void getView(ViewHolder holder, AreaObjEntity item) {
        TextView mTvUsername = holder.getView(R.id.tv_username);
        TextView mTvPhoneNum = holder.getView(R.id.tv_phone_num);
        TextView mTvAddress = holder.getView(R.id.tv_address);
        TextView mTvEditAddress = holder.getView(R.id.tv_edit_address);
        // A new listener is fetched on every bind, so a recycled row edits the address it now
        // shows.
        mTvEditAddress.setOnClickListener(actShippingAddress.myOnClickListener(item));
        mTvUsername.setText(item.getName());
        mTvPhoneNum.setText(item.getMobile());
        mTvAddress.setText(item.getSite());

    }



}
