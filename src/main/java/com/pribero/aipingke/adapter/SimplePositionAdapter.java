/*
 * Passes the row position to subclasses as an argument, taken from the position field that
 * SimpleAdapter sets just before binding.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;

/**
 * 与 SimpleAdapter 相同, 但绑定时把位置传给子类: getView(ViewHolder, T, int)
 *
 * @param <T> 列表项数据类型
 */
public abstract class SimplePositionAdapter<T> extends SimpleAdapter<T> {

    public SimplePositionAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, T item) {
        getView(holder, item, position);
    }

    /**
     * 绑定一个列表项及其位置
     */
    public abstract void getView(ViewHolder holder, T item, int position);
}
