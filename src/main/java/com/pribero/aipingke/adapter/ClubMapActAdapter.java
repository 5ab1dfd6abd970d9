/*
 * Fills each row of a club-activity list with its date, weekday, club name, state and title, and
 * sets up two separate click targets. Tapping the row body opens the club's tabbed main page by
 * club id and name. Tapping the state button opens that activity's detail page by activity id.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.model.club.ClubActList;

public class ClubMapActAdapter extends SimpleAdapter<ClubActList> {
    public ClubMapActAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final ClubActList item) {
        TextView time = (TextView) holder.getView(R.id.club_map_act_date);
        Button apply = (Button) holder.getView(R.id.club_map_date_apply);
        TextView desc = (TextView) holder.getView(R.id.club_map_act_desc);
        TextView name = (TextView) holder.getView(R.id.club_map_act_name);
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.club_map_act_item_ii);
        // The start time and the weekday share one view, on two lines.
        time.setText(item.getFromtime() + "\n" + item.getShow_week());
        // Appending an empty string hands setText text, whatever type the getter returns.
        name.setText(item.getClubname() + "");
        apply.setText(item.getState()+"");
        desc.setText(item.getTitle() + "");
        // The listeners are set again on every bind and capture this call's final item, so they
        // refer to the entry now shown.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubMainTabAvtivity.startAction(context, item.getCid(), item.getClubname());
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDetailActivity.startAction(context,item.getActivity_id());
            }
        });


    }
}
