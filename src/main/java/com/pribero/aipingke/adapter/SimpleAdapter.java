package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pribero.aipingke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局列表的通用适配器: 子类只需实现 getView(ViewHolder, T) 绑定数据
 *
 * @param <T> 列表项数据类型
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data = new ArrayList<T>();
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
	protected int selectBg = R.drawable.btn_green_border_bg;
	protected int unSelectBg = R.drawable.btn_white_bg;

	public SimpleAdapter(Context context, int itemLayoutId) {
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
		this.position = position;
		getView(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 绑定一个列表项
	 */
	public abstract void getView(ViewHolder holder, T item);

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
	 * 直接使用传入的数据
	 */
	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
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
