/*
 * Lists cities grouped by the first letter of their sort letters, with a header above the first
 * city of each group. Each row is built in code: a grey letter TextView stacked above the city
 * name, kept together by a local ViewHolder in the row's tag. getView asks getSectionForPosition
 * for the row's letter and getPositionForSection for where that letter first appears. The list
 * must therefore already be sorted, with each group contiguous. updateListView swaps in a whole
 * new list, for example after filtering.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.CityEntity;

import java.util.ArrayList;

/**
 * 按拼音首字母分组的城市列表: 每组第一项上方显示字母
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CityEntity> list;

    public SortAdapter(Context context, ArrayList<CityEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 数据变化时 (如搜索过滤) 更新列表
     */
    public void updateListView(ArrayList<CityEntity> list) {
        // The list is kept by reference; null shows an empty list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 10 dp in pixels; the letter row uses half of it vertically.
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.tvLetter = new TextView(mContext);
            holder.tvLetter.setPadding(pad, pad / 2, pad, pad / 2);
            holder.tvLetter.setBackgroundColor(0xFFF2F2F2);
            holder.tvLetter.setTextColor(mContext.getResources().getColor(R.color.news_desc));
            holder.tvTitle = new TextView(mContext);
            holder.tvTitle.setPadding(pad, pad, pad, pad);
            holder.tvTitle.setTextColor(Color.BLACK);
            item.addView(holder.tvLetter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.addView(holder.tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityEntity city = list.get(position);
        // 该项是所在分组的第一项时显示字母
        int section = getSectionForPosition(position);
        // In a sorted list A, A, B, rows 0 and 2 show their letter and row 1 hides it, since A
        // first appears at row 0.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(city.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(city.getCity());
        return convertView;
    }

    /**
     * 某一项所在分组的首字母
     */
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, for example 65 for 'A'; every
        // item needs non-empty sort letters.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 某个首字母的分组中第一项的位置, 没有该分组时为 -1
     */
    public int getPositionForSection(int section) {
        // A linear scan on each call, and getView calls it for every row, so the cost grows with
        // the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // The first letter is upper-cased before comparing, so the section passed in should be
            // an upper-case char code.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Separate from the package-level ViewHolder; it holds only the two TextViews built in
     * getView.
     */
    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
