/*
 * Footer row for a list with four visible states: loading (progress plus text), no more data,
 * hidden, and failed (text only, row clickable). Only the two failure methods enable the row.
 * Tapping it switches back to loading and then calls footerFail on the registered listener, so the
 * owner can reload. The inflated layout is added with width -1 (MATCH_PARENT) and height -2
 * (WRAP_CONTENT).
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribero.aipingke.R;

/***
 * 
 * listView底部布局
 */
public class ListFooterView extends LinearLayout {

	private LinearLayout item;
	private View view;
	private TextView txType;
	private ProgressBar progressBar;
	public ListFooterListener footerListener;

	public void setFooterListener(ListFooterListener l) {
		footerListener = l;
	}

	// 点击后重新加载并回调监听器
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching to loading first disables the row, so further taps do nothing until a
			// failure state enables it again.
			hasMoreData();
			if (footerListener != null) {
				// 监听器回调
				footerListener.footerFail();
			}
		}
	};

	public interface ListFooterListener {
		void footerFail();
	}

	public ListFooterView(Context paramContext) {
		super(paramContext);

		// Inflated with a null root, so the XML root's layout params are dropped; addView below
		// supplies them.
		this.view = inflate(paramContext, R.layout.view_list_footer, null);

		init();// 初始化控件
		addView(this.view, -1, -2);
	}

	private void init() {
		txType = (TextView) view.findViewById(R.id.list_footer_tx);
		item = (LinearLayout) view.findViewById(R.id.list_footer_item);
		progressBar = (ProgressBar) view.findViewById(R.id.list_footer_progress);
		item.setOnClickListener(onClickListener);
		// The row starts disabled, so a tap has no effect until addDataFail is called.
		item.setEnabled(false);
	}

	/**
	 * colorId is a color resource id, resolved through the view's resources.
	 */
	public void setFoolterBg(int colorId) {
		if (item != null) {
			item.setBackgroundColor(this.getResources().getColor(colorId));
		}
	}

	// 加载数据中
	public void hasMoreData() {
		view.setVisibility(View.VISIBLE);
		item.setEnabled(false);
		txType.setVisibility(View.VISIBLE);
		txType.setText("加载中...");
		progressBar.setVisibility(View.VISIBLE);
	}

	// 没有更多数据
	public void noMoreData() {
		view.setVisibility(View.VISIBLE);
		item.setEnabled(false);
		txType.setVisibility(View.VISIBLE);
		txType.setText("无更多数据");
		progressBar.setVisibility(View.GONE);
	}

	// 没有数据
	public void noData() {
		// Hides the inflated content. The ListFooterView itself stays attached.
		view.setVisibility(View.GONE);
		item.setEnabled(false);
		txType.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	// 数据获取失败
	public void addDataFail() {
		view.setVisibility(View.VISIBLE);
		item.setEnabled(true);
		txType.setVisibility(View.VISIBLE);
		txType.setText("重新加载");
		progressBar.setVisibility(View.GONE);
	}

	// 数据获取失败
	public void addDataFail(String msg) {
		// Same as addDataFail(), but with caller-supplied text in place of the fixed reload
		// prompt.
		view.setVisibility(View.VISIBLE);
		item.setEnabled(true);
		txType.setVisibility(View.VISIBLE);
		txType.setText(msg);
		progressBar.setVisibility(View.GONE);
	}
}
