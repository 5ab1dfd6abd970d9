/*
 * Shows each year entry as one text cell. The cell at the stored index is highlighted only while
 * the selection flag is set, and setSelect changes both values and then redraws the list.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.YearsEntity;

/**
 * @description 年份适配器
 */

public class ClassYearsAdapter extends SimpleAdapter<YearsEntity> {

    public ClassYearsAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder,YearsEntity item){
        TextView textView=(TextView)holder.getView(R.id.tv_text);
        textView.setText(item.getYears());
        // For example, setSelect(2, true) highlights the third cell, and setSelect(2, false) shows
        // every cell as unselected.
        if (select==position&&isSelect){
            textView.setBackgroundResource(selectBg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
            textView.setBackgroundResource(unSelectBg);
        }
    }

    /**
     * The flag and the index are both stored before the redraw, so the list never sees one new
     * value with one old value.
     */
    public void setSelect(int select, boolean isSelect){
        this.isSelect=isSelect;
        this.select=select;
        notifyDataSetChanged();
    }

}
