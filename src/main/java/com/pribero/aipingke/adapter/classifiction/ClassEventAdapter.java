/*
 * Shows each event entry as one two-line text cell and highlights the cell whose position equals
 * the stored selection index, but only while the selection flag is set. Callers change the
 * highlight through setSelect, which stores both values and then redraws the list. The colours for
 * a selected and an unselected cell are fixed in the constructor.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.EventListEntity;

/**
 * @description 赛事适配器
 */

public class ClassEventAdapter extends SimpleAdapter<EventListEntity> {

    public ClassEventAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
        // Sets the inherited background fields that getView reads for the selected and unselected
        // states.
        selectBg= R.drawable.btn_green_border_bg;
        unSelectBg=R.drawable.btn_white_bg;
    }

    @Override
    public void getView(ViewHolder holder,EventListEntity item){
        TextView textView=(TextView)holder.getView(R.id.tv_text);
        textView.setText(item.getShow_sname());
        textView.setLines(2);
        // Both checks must pass, so calling setSelect with isSelect false clears the highlight
        // even if select still equals a row's position.
        if (select==position&&isSelect){
            textView.setBackgroundResource(selectBg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
            textView.setBackgroundResource(unSelectBg);
        }
    }

    /**
     * Both fields are assigned before notifyDataSetChanged, so the redraw sees the new selection.
     */
    public void setSelect(int select,boolean isSelect){
        this.isSelect=isSelect;
        this.select=select;
        notifyDataSetChanged();
    }


}
