/*
 * Shows a row of date cells and highlights the one at selectIndex with a green rounded background
 * and white text, while the others get a transparent background and black text. The position-based
 * getView override builds every cell, not the holder-based one. A click only reports the cell's
 * entry and position to the registered listener. The highlight moves only when the caller passes
 * that position to setSelectIndex, which redraws the list.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.ClubTimer;

public class ClubMapDateAdapter extends SimpleAdapter<ClubTimer> {
    /**
     * Defaults to 0, so the first cell is highlighted until setSelectIndex is called.
     */
    private int selectIndex;

    public void setListener(ClubMapDateSelectListener listener) {
        this.listener = listener;
    }

    public ClubMapDateSelectListener listener;

    public interface ClubMapDateSelectListener {
        public void dateSelect(ClubTimer timer, int index);
    }

    public ClubMapDateAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, ClubTimer bean) {
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, without reusing convertView and without a parent.
        View view= inflater.inflate(R.layout.item_club_map_date,null);
        TextView time = (TextView) view.findViewById(R.id.club_map_date);
        LinearLayout root= (LinearLayout) view.findViewById(R.id.club_map_week_item);
        TextView week= (TextView) view.findViewById(R.id.club_map_week);

        week.setText(data.get(position).getDay());
        time.setText(data.get(position).getTime());
        if (position==selectIndex){
            time.setBackgroundResource(R.drawable.round_bggreen_green);
            time.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            time.setBackgroundResource(R.color.lucency);
            time.setTextColor(context.getResources().getColor(R.color.black));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (listener!=null){
                    listener.dateSelect(data.get(position),position);
                }
            }
        });
        return view;
    }


}
