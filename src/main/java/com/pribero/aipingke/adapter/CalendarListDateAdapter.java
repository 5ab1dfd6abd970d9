/*
 * Adapter over plain strings that binds nothing, so each row shows its layout as inflated.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;

public class CalendarListDateAdapter extends SimpleAdapter<String> {
    public CalendarListDateAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, String item) {

    }
}
