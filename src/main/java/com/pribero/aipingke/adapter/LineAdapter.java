/*
 * Binds each play-line row to its name and marks the row that matches the line chosen through
 * setLetvCode with a visible icon and highlight text color. setLetvCode stores the chosen entity
 * and asks the list to redraw, so every visible row is bound again against it.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.video.LineEntity;
import com.pribero.aipingke.util.AppUtil;

public class LineAdapter extends SimpleAdapter<LineEntity> {
    private LineEntity letvCode = null;

    public LineAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.unSelectBg = R.drawable.round_bgwrite_write;
    }

    public void setLetvCode(LineEntity letvCode){
        this.letvCode = letvCode;
        notifyDataSetChanged();
    }

    @Override
    public void getView(ViewHolder holder, LineEntity item) {
        TextView textView = holder.getView(R.id.tv_line_name);
        ImageView mImageView = (ImageView) holder.getView(R.id.iv_icon);
        textView.setText(item.getPlayername());

        // A row matches when the chosen code is not empty and equals the row's code, or failing
        // that when the row's url is not empty and equals the chosen url; other rows get a hidden
        // icon and the normal color. Exceptions from the comparison are caught and printed, so one
        // bad row does not stop the list from drawing.
        try {
            if (letvCode != null){
                if (!AppUtil.isEmpty(letvCode.getLetvCode()) && item.getLetvCode().equals(letvCode.getLetvCode())){
                    mImageView.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#06a311"));
                }else if (!AppUtil.isEmpty(item.getUrl()) && item.getUrl().equals(letvCode.getUrl())){
                    mImageView.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#06a311"));
                }else {
                    mImageView.setVisibility(View.GONE);
                    textView.setTextColor(Color.parseColor("#1e1e1e"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
