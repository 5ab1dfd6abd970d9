/*
 * Holds the row data for list adapters and leaves drawing to subclasses. Every method that changes
 * the data ends with notifyDataSetChanged so the list redraws. addData chooses between replacing
 * and appending by page number, for paged loading.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 只管理数据的适配器基类: 子类自己实现 getView(int, View, ViewGroup)
 *
 * @param <T> 列表项数据类型
 */
public abstract class SimpleDataAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater mInflater;
    /**
     * Starts empty, so appending works before any first page arrives; getCount also allows it to
     * be null after setData(null).
     */
    protected List<T> data = new ArrayList<T>();

    public SimpleDataAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 用新数据替换全部数据 (第一页)
     */
    public void addFirst(List<T> list) {
        // Copies into a new list, so the caller's list is never shared and a null list becomes
        // empty.
        List<T> newData = new ArrayList<T>();
        if (list != null) {
            newData.addAll(list);
        }
        this.data = newData;
        notifyDataSetChanged();
    }

    /**
     * 在已有数据后追加 (加载更多)
     */
    public void addMore(List<T> list) {
        if (list != null) {
            // Appends to whatever data currently is; after setData that is the caller's own list.
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 在 index 处插入数据
     */
    public void addCenter(int index, List<T> list) {
        if (list != null) {
            // index must be between 0 and the current size, or the list throws.
            data.addAll(index, list);
        }
        notifyDataSetChanged();
    }

    /**
     * page 为 1 时替换全部数据, 否则追加
     */
    public void addData(int page, List<T> list) {
        // Page 1 drops the old rows; every other value, including 0, appends.
        if (page == 1) {
            addFirst(list);
        } else {
            addMore(list);
        }
    }

    public void removeAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeView(int position) {
        // Removes by index, so position must be a valid row.
        data.remove(position);
        notifyDataSetChanged();
    }
}
