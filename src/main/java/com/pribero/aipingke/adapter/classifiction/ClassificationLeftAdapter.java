/*
 * Draws the left-hand menu list. The row at the selected index gets a visible marker line, green
 * text and a white background, and every other row gets grey title text on a light grey background
 * with the marker hidden. setSelected changes the index and redraws the list.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.ClassificationMenuEntity;

/**
 * @description 左边列表适配器
 */

public class ClassificationLeftAdapter extends SimpleAdapter<ClassificationMenuEntity> {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelected is called.
     */
    private int selected;

    public ClassificationLeftAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    /**
     * Redraws the list so the old row and the new row both restyle.
     */
    public void setSelected(int selected){
        this.selected=selected;
        notifyDataSetChanged();
    }

    @Override
    public void getView(ViewHolder holder, ClassificationMenuEntity item) {
         View mVLine=holder.getView(R.id.v_line);
         TextView mTitle=(TextView)holder.getView(R.id.tv_title);
         mTitle.setText(item.getTitle());
        if(selected==position){
            // INVISIBLE, used in the other branch, keeps the marker's space, so the title does not
            // shift when the selection moves.
            mVLine.setVisibility(View.VISIBLE);
            mTitle.setTextColor(context.getResources().getColor(R.color.green));
            mTitle.setBackgroundColor(Color.WHITE);
        }else{
            mVLine.setVisibility(View.INVISIBLE);
            mTitle.setTextColor(context.getResources().getColor(R.color.news_title));
            // An opaque light grey in ARGB form, written as a literal instead of a colour
            // resource.
            mTitle.setBackgroundColor(0xFFF2F2F2);
        }
    }
}
