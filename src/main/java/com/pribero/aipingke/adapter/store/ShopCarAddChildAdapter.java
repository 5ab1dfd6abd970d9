/*
 * Draws the values of one spec as a grid of text cells and highlights the selected one.
 * selectValue is the only selection state: a click stores the value's name, redraws, and reports
 * the spec name and value through ShoppingSelect. getSelectPosition maps the stored name back to a
 * position on every draw. That is why a name not in the current data falls back to position 0.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.store.SpecsValueEntiy;

/**
 * 一种规格的所有取值 (表格): 点击选中一个取值并回调 (规格名, 取值)
 * 没有选过或选过的取值不在本组时, 第一个取值为选中 (与加入购物车页的默认选择一致)
 */
public class ShopCarAddChildAdapter extends SimpleDataAdapter<SpecsValueEntiy> {

    /**
     * 规格选择回调
     */
    public interface ShoppingSelect {
        /**
         * @param name  规格名
         * @param value 选中的取值
         */
        void select(String name, String value);
    }

    private ShoppingSelect shoppingSelect;
    /**
     * Matched by name rather than position, so the selection survives new data as long as a value
     * with the same name is present.
     */
    private String selectValue;

    public ShopCarAddChildAdapter(Context context, ShoppingSelect shoppingSelect) {
        super(context);
        this.shoppingSelect = shoppingSelect;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // 8 dp padding, converted to pixels.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(pad, pad, pad, pad);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        final SpecsValueEntiy item = data.get(position);
        textView.setText(item.getName());
        // Each cell rescans the values to find the selected position.
        if (position == getSelectPosition()) {
            textView.setBackgroundResource(R.drawable.btn_green_border_bg);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.btn_white_bg);
            textView.setTextColor(context.getResources().getColor(R.color.news_desc));
        }
        // Each bind sets a new listener, so a recycled cell reports its current item.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectValue = item.getName();
                notifyDataSetChanged();
                if (shoppingSelect != null) {
                    // getParant is what this passes as the spec name the callback expects.
                    shoppingSelect.select(item.getParant(), item.getName());
                }
            }
        });
        return convertView;
    }

    private int getSelectPosition() {
        for (int i = 0; i < data.size(); i++) {
            // Null names never match, and with duplicate names the first one is selected.
            if (data.get(i).getName() != null && data.get(i).getName().equals(selectValue)) {
                return i;
            }
        }
        // The first value is only drawn as selected; shoppingSelect is not called for this
        // default, so the caller must pick the first value itself. With empty data no cell exists
        // to highlight.
        return 0;
    }
}
