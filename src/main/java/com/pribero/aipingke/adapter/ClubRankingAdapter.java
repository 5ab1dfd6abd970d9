/*
 * A SimpleAdapter over String items whose per-row binding leaves the inflated row unchanged.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;

public class ClubRankingAdapter extends SimpleAdapter<String> {


    public ClubRankingAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, String bean) {

    }
}
