package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 SimpleAdapter 相同, 但绑定时把位置传给子类: getView(ViewHolder, T, int)
 *
 * @param <T> 列表项数据类型
 */
public abstract class SimplePositionAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data = new ArrayList<T>();
	protected final int mItemLayoutId;

	public SimplePositionAdapter(Context context, int itemLayoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mItemLayoutId = itemLayoutId;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, mItemLayoutId);
		getView(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 绑定一个列表项
	 */
	public abstract void getView(ViewHolder holder, T item, int position);

	/**
	 * 用新数据替换全部数据 (第一页)
	 */
	public void addFirst(List<T> list) {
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
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * page 为 1 时替换全部数据, 否则追加
	 */
	public void addData(int page, List<T> list) {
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
		data.remove(position);
		notifyDataSetChanged();
	}
}
