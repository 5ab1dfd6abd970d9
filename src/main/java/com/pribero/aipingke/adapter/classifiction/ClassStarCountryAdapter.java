/*
 * Shows each country entry in one text cell and highlights the selected one with the same
 * index-and-flag rule the other selection adapters use. The country text and the number of lines
 * are applied in a task posted to the view, so they run after getView has returned and the view
 * has been laid out.
 */
package com.pribero.aipingke.adapter.classifiction;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.classifiction.CountryListEntity;

public class ClassStarCountryAdapter extends SimpleAdapter<CountryListEntity> {

    public ClassStarCountryAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder,final CountryListEntity item){
        final TextView textView=(TextView)holder.getView(R.id.tv_text);
        // getLineCount reads the view's current text layout, so the check waits until after the
        // view is measured.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int length=textView.getLineCount();
                // For example, a line count of 3 fixes the view at two lines, while a count of 1
                // leaves the line setting as it is; both branches set the same text.
                if(length>1){
                    textView.setLines(2);
                    textView.setText(item.getCountry());
                }else{
                    textView.setText(item.getCountry());
                }
                Log.e("===","========"+length+"========"+item.getCountry());
            }
        });

        // The colours are applied right away, so the highlight does not wait for the posted task.
        if (select==position&&isSelect){
            textView.setBackgroundResource(selectBg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
            textView.setBackgroundResource(unSelectBg);
        }
    }

    public void setSelect(int select, boolean isSelect){
        this.isSelect=isSelect;
        this.select=select;
        notifyDataSetChanged();
    }


}
