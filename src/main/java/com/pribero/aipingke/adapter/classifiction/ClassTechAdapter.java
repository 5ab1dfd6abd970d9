/*
 * Shows each technique category as one text cell using its type name. It highlights the cell whose
 * position equals the stored index, and setSelect changes that index and redraws the list.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.TeachClassificationList;

/**
 * @description 技术
 */

public class ClassTechAdapter extends SimpleAdapter<TeachClassificationList> {


    public ClassTechAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder,TeachClassificationList item){
        TextView textView=(TextView)holder.getView(R.id.tv_text);
        textView.setText(item.getTypename());
        // There is no on/off flag here, so the highlight can only be cleared by setting select to
        // a value that matches no row, such as -1.
        if (select==position){
            textView.setBackgroundResource(selectBg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
            textView.setBackgroundResource(unSelectBg);
        }
    }

    /**
     * Redraws the list so the old cell loses its highlight and the new one gains it.
     */
    public void setSelect(int select){
        this.select=select;
        notifyDataSetChanged();
    }


}
