package com.zennovio.adapter;

/**
 * pickerview适配器接口
 */
public interface WheelAdapter<T> {
    // Count
    int getItemsCount();

    // Item
    T getItem(int index);

    //获取条目的位置
    int indexOf(Object o);
}
