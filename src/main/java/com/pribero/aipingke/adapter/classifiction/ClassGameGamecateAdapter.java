/*
 * Shows each play-type entry as one text cell using the entry's name. The cell whose position
 * equals the stored index is highlighted while the selection flag is set, and setSelect updates
 * both values and then redraws the list.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.SuperClassificationEntity;

/**
 * @description 赛事玩法
 */

public class ClassGameGamecateAdapter extends SimpleAdapter<SuperClassificationEntity> {

    public ClassGameGamecateAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder,SuperClassificationEntity item){
        TextView textView=(TextView)holder.getView(R.id.tv_text);
        textView.setText(item.getName());
        // With isSelect false, no cell is highlighted, whatever value select holds.
        if (select==position&&isSelect){
            textView.setBackgroundResource(selectBg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
            textView.setBackgroundResource(unSelectBg);
        }
    }

    /**
     * Stores the index and the flag, then redraws so every visible cell checks the new selection
     * again.
     */
    public void setSelect(int select,boolean isSelect){
        this.select=select;
        this.isSelect=isSelect;
        notifyDataSetChanged();
    }
}
