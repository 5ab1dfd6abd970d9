/*
 * Shows home-page event items in two layouts chosen by trailerType. Type 0 is a live card with an
 * optional coloured live badge, and type 1 is an upcoming card with a day and a date.
 * getViewTypeCount and getItemViewType stop ListView from reusing one layout for the other, so
 * views found by id always match the type being bound. Tapping any row opens its URL in
 * WebViewActivity, and setmList swaps the backing list and redraws.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.event.TrailerEntity;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * 首页预告
 */

public class HomeTrailerAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount returns 0.
     */
    private ArrayList<TrailerEntity> mList;
    private Context mContext;

    public HomeTrailerAdapter(ArrayList<TrailerEntity> mList, Context context) {
        this.mList = mList;
        mContext = context;
    }


    /**
     * Keeps the caller's list reference and redraws the list.
     */
    public void setmList(ArrayList<TrailerEntity> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public TrailerEntity getItem(int position) {
        // No range or null check. getItemViewType depends on this.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TrailerEntity trailerEntity = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // trailerType must be 0 or 1. Any other value leaves convertView null, and the
            // findViewById calls below throw NullPointerException.
            switch (trailerEntity.getTrailerType()) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_event_live, null);
                    // mTvlive exists only in the type 0 layout. Type 1 holders keep it null, and
                    // binding reads it only in case 0.
                    viewHolder.mTvlive = (TextView) convertView.findViewById(R.id.tv_live);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_event_trailer, null);
                    break;
            }
            // Both layouts use the same ids for the shared views, so one lookup serves both types.
            viewHolder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mLlLeftTitle = (LinearLayout) convertView.findViewById(R.id.ll_left_title);
            viewHolder.mTvSuTitle = (TextView) convertView.findViewById(R.id.tv_su_title);
            viewHolder.mTvLeftTitle = (TextView) convertView.findViewById(R.id.tv_left_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (trailerEntity.getTrailerType()) {
            case 0:
                viewHolder.mTvState.setText(trailerEntity.getState());

                // The live badge shows only when is_live is exactly "1". Color.parseColor throws
                // IllegalArgumentException on text it cannot parse. The catch stops any remaining
                // styling but leaves the badge shown.
                if ("1".equals(trailerEntity.getIs_live())) {
                    viewHolder.mTvlive.setVisibility(View.VISIBLE);
                    viewHolder.mTvlive.setText(trailerEntity.getShow_live());
                    try {
                        if (!TextUtils.isEmpty(trailerEntity.getColor())) {
                            viewHolder.mTvlive.setTextColor(Color.parseColor(trailerEntity.getColor()));
                        }
                        if (!TextUtils.isEmpty(trailerEntity.getBackground())) {
                            viewHolder.mTvlive.setBackgroundColor(Color.parseColor(trailerEntity.getBackground()));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    viewHolder.mTvlive.setVisibility(View.GONE);
                }
                viewHolder.mTvLeftTitle.setText(trailerEntity.getShow_draws());
                viewHolder.mLlLeftTitle.setBackgroundResource(R.drawable.competition_live_bg);
                break;
            case 1:
                viewHolder.mTvLeftTitle.setText(trailerEntity.getShow_day());

                // INVISIBLE rather than GONE, so the state slot keeps its space when there is no
                // date.
                if (TextUtils.isEmpty(trailerEntity.getLivetime_date())) {
                    viewHolder.mTvState.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mTvState.setVisibility(View.VISIBLE);
                    viewHolder.mTvState.setText(trailerEntity.getLivetime_date());
                }
                viewHolder.mLlLeftTitle.setBackgroundResource(R.drawable.competition_match_bg);
                break;
        }
        // Both types show the date range after a time prefix.
        viewHolder.mTvSuTitle.setText("时间:" + trailerEntity.getDate_range());
        viewHolder.mTvTitle.setText(trailerEntity.getLiving_title());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's title, URL and id, plus the fixed values "0", "" and 1, to
                // WebViewActivity.
                WebViewActivity.startAction(mContext, trailerEntity.getTitle(), trailerEntity.getUrl(), trailerEntity.getId(), "0",
                       "", 1);
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        TrailerEntity trailerEntity = getItem(position);
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so a null item's row is never recycled.
        return trailerEntity == null ? -1 :trailerEntity.getTrailerType() ;
    }

    public class ViewHolder {
        public TextView mTvState;
        public TextView mTvlive;
        public TextView mTvTitle;
        public LinearLayout mLlLeftTitle;
        public TextView mTvSuTitle;
        public TextView mTvLeftTitle;
    }
}
