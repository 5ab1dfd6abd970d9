/*
 * Shows a list of venues, each row with its name, address and distance in km, plus a checkbox that
 * marks a single selected row. Tapping the checkbox tells the GysGpsListener the row's position
 * and moves the selection there. Tapping anywhere else on the row opens that venue's club page in
 * a web view.
 */
package com.pribero.aipingke.adapter.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimplePositionAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.adapter.club.MapGymnasiumAdapter;
import com.pribero.aipingke.model.club.ClubMapEntity;
import com.pribero.webview.WebViewActivity;

public class CoachGysAdapter extends SimplePositionAdapter<ClubMapEntity> {

    /**
     * Starts at 0, so the first row is drawn checked until setSelectIndex is called with another
     * position.
     */
    private int selectIndex;
    private MapGymnasiumAdapter.GysGpsListener listener;

    public CoachGysAdapter(Context context, int mItemLayoutId, MapGymnasiumAdapter.GysGpsListener listener) {
        super(context, mItemLayoutId);
        this.listener = listener;
    }

    @Override
    public void getView(ViewHolder holder, final ClubMapEntity item, final int position) {
        TextView txName = (TextView) holder.getView(R.id.gys_name);
        TextView txDistance = (TextView) holder.getView(R.id.gys_distance);
        TextView txAddress = (TextView) holder.getView(R.id.gys_address);
        ImageView img = (ImageView) holder.getView(R.id.gys_check);
        RelativeLayout gysItem = (RelativeLayout) holder.getView(R.id.gys_coach_item);
        txName.setText("" + item.getTitle());
        txAddress.setText("" + item.getAddress());
        txDistance.setText(item.getDistance() + "km");

        // Only the row whose position equals selectIndex shows the checked drawable, so at most
        // one row is checked at a time.
        if (selectIndex == position) {
            img.setImageResource(R.drawable.check_box_checked);
        } else {
            img.setImageResource(R.drawable.check_box_unchecked);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and only then does setSelectIndex redraw the list,
                // so the listener runs while the old row is still shown as checked.
                if (listener != null) {
                    listener.gps(position);
                }
                setSelectIndex(position);
            }
        });
        gysItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(context, "", item.getClubUrl(), "", "", "", 0);
            }
        });
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
        // Every row is rebound so the old checked row is cleared and the new one is checked.
        notifyDataSetChanged();
    }

}
