/*
 * Lists venues on a map screen with name, address, distance and an activity label, in one of two
 * modes set by the constructor's type. In picking mode (showType 1), the distance and navigation
 * controls are hidden, and tapping a row returns the venue to the calling activity. In any other
 * mode, taps go to a GysGpsListener that the host registers with setGpsListener.
 */
package com.pribero.aipingke.adapter.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimplePositionAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ClubMapEntity;

public class MapGymnasiumAdapter extends SimplePositionAdapter<ClubMapEntity> {

    private int showType;// 1: picking a venue, the choice is returned to the calling activity
    /**
     * Starts equal to showType, but setType changes only this field. It is sent back as the
     * clubType extra when a venue is picked.
     */
    private int type;
    private GysGpsListener gpsListener;
    public void setGpsListener(GysGpsListener gpsListener) {
        this.gpsListener = gpsListener;
    }
    private String lat,lng;
    private String starAdr,endAdr;

    public MapGymnasiumAdapter(Context context, int mItemLayoutId,int type,String lng,String lat,String starAdr,String endAdr) {
        super(context, mItemLayoutId);
        this.type = type;
        this.showType = type;
        this.lng = lng;
        this.lat = lat;
        this.starAdr = starAdr;
        this.endAdr = endAdr;
    }

    @Override
    public void getView(ViewHolder holder, final ClubMapEntity item, final int position) {
        TextView txName = holder.getView(R.id.gys_name);
        TextView txGps  = holder.getView(R.id.gys_gps);
        TextView txAddress = holder.getView(R.id.gys_address);
        TextView txDistance = holder.getView(R.id.gys_distance);
        LinearLayout itemGys = holder.getView(R.id.gys_item);
        TextView txLable = holder.getView(R.id.gys_lable);

        txName.setText(""+item.getTitle());
        txAddress.setText(""+item.getAddress());
        txDistance.setText(item.getDistance() + "km");

        // The views are only ever hidden, never re-shown, because showType is set once in the
        // constructor and never changes afterwards.
        if (showType == 1) {
            txGps.setVisibility(View.GONE);
            txDistance.setVisibility(View.GONE);
        }

        // A hasActivity value ending in "0" hides the label and any other value shows it. Each
        // bind sets the label either way, so recycled rows are correct.
        if (item.getHasActivity().endsWith("0")) {
            txLable.setVisibility(View.GONE);
        } else {
            txLable.setVisibility(View.VISIBLE);
        }


        // If no listener is registered, taps on the navigation text do nothing.
        txGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpsListener != null) {
                    gpsListener.gps(position);
                }
            }
        });

        itemGys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picking mode the host context must be an Activity, since it is cast here.
                // Result code 400 carries the venue's coordinates, position, type and id, and then
                // the activity finishes.
                if (showType == 1){
                    Activity activity = (Activity)context;
                    Intent intent = new Intent();
                    intent.putExtra("LatLng_lng",item.getLng());
                    intent.putExtra("LatLng_lat",item.getLat());
                    intent.putExtra("position",position);
                    intent.putExtra("clubType", type);
                    intent.putExtra("id",item.getId());
                    activity.setResult(400,intent);
                    activity.finish();
                } else {
                    if (gpsListener != null) {
                        gpsListener.select(position,showType,item);
                    }
                }
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface GysGpsListener {
        void gps(int position);
        void select(int position, int showType, ClubMapEntity item);
    }
}
