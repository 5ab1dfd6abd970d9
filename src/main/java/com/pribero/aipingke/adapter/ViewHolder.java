/*
 * Inflates a row layout once and caches its child views by id, so recycled rows skip repeated
 * findViewById lookups. The holder stores itself as its root view's tag, and get reads that tag
 * back when the list hands in a recycled view.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的列表项 ViewHolder: 按 id 缓存列表项中的控件, 保存在 convertView 的 tag 中复用
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // convertView passed to get must be a view made here, because get expects its tag to be
        // this holder.
        mConvertView.setTag(this);
    }

    /**
     * 取得 convertView 上的 ViewHolder, 没有时加载布局新建一个
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // layoutId is used only when a new holder is built; a recycled view keeps its first
        // layout, so each adapter uses one layout.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件, 没有缓存时查找后放入缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found caches null and is searched again on the next call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
