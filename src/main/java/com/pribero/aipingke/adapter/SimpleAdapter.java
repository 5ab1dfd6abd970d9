/*
 * Adds layout inflation and view recycling on top of SimpleDataAdapter, for lists with a single
 * row layout. getView gets a ViewHolder for the row, stores the position in the shared position
 * field, then binds the item through the subclass's two-argument getView.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribero.aipingke.R;

import java.util.List;

/**
 * 单一布局列表的通用适配器: 子类只需实现 getView(ViewHolder, T) 绑定数据
 *
 * @param <T> 列表项数据类型
 */
public abstract class SimpleAdapter<T> extends SimpleDataAdapter<T> {

    protected LayoutInflater inflater;
    protected final int mItemLayoutId;

    /**
     * 正在绑定的列表项位置 (在调用 getView(ViewHolder, T) 前设置)
     */
    protected int position;

    /**
     * 选中项位置及是否显示选中; 选中/未选中的背景资源
     */
    protected int select;
    protected boolean isSelect;
    /**
     * Defaults for subclasses that highlight a selected row; this class itself never reads select,
     * isSelect or these drawables.
     */
    protected int selectBg = R.drawable.btn_green_border_bg;
    protected int unSelectBg = R.drawable.btn_white_bg;

    public SimpleAdapter(Context context, int itemLayoutId) {
        super(context);
        // Same inflater as the parent's mInflater, under the name subclasses use.
        this.inflater = mInflater;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, mItemLayoutId);
        // Set just before binding, so a subclass can read it inside getView(ViewHolder, T); it is
        // meaningful only during that call.
        this.position = position;
        getView(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 绑定一个列表项
     */
    public abstract void getView(ViewHolder holder, T item);

    /**
     * 直接使用传入的数据
     */
    public void setData(List<T> data) {
        // Unlike addFirst, this keeps the caller's list by reference, so the caller's later
        // changes alter the rows; null counts as empty.
        this.data = data;
        notifyDataSetChanged();
    }
}
