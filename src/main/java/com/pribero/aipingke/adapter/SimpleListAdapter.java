/*
 * Shows each string of the list in the tv_name view of the item layout passed to the constructor.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pribero.aipingke.R;

public class SimpleListAdapter extends SimpleAdapter <String>{
    public SimpleListAdapter(Context context, int id) {
        super(context, id);
    }

    @Override
    public void getView(ViewHolder holder, String item) {

        TextView mTv = holder.getView(R.id.tv_name);
        mTv.setText(item);
    }
}
