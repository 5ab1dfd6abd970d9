/*
 * Shows a bottom-anchored, full-width dialog that lists playback lines and reports the chosen
 * line, with a live type, through onLineClick. The constructor may prepend a "text" line to the
 * given list. initView builds the list and its adapter, and show() hands the lines to the adapter
 * just before displaying. Picking the current letvCode only closes the dialog; picking a different
 * line recomputes liveType and calls back before closing.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.LineAdapter;
import com.pribero.aipingke.model.video.LineEntity;
import com.pribero.aipingke.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换线路
 */
public class VideoLineDialog extends Dialog {
	private String TAG = VideoLineDialog.class.getSimpleName();
	private Context mContext;
	private ListView mListView;
	private TextView mTvCancel;
	private LineAdapter mAdapter;

	private onLineClick onLineClick;
	private List<LineEntity> data = new ArrayList<LineEntity>();
	/**
	 * The line that is playing now. Item clicks compare against it with equals, and its share URL
	 * is copied onto the prepended text line.
	 */
	private LineEntity letvCode;
	private int liveType = 0;

	public VideoLineDialog(Context context, List<LineEntity> lines, LineEntity letvCode,int liveType) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		this.letvCode = letvCode;
		this.liveType = liveType;
		// The caller's list is kept by reference, so the text line added below goes into that same
		// list.
		data = lines;

		//liveType为1时不加文字直播线路
		if (liveType!=1) {
			// An empty list gets no text line, so the dialog never offers the text line alone.
			// isTextLine stops a repeated construction over the same list from adding a second
			// one.
			if (!AppUtil.isEmpty(data)) {
				LineEntity textLine = new LineEntity();
				textLine.setPlayername("文字直播");
				textLine.setIsLetv("text");
				textLine.setLetvCode("text");
				textLine.setUrl("text");
				textLine.setShareUrl(letvCode.getShareUrl());
				if (!isTextLine()) {
					data.add(0, textLine);
				}
			}
		}
		setContentView(R.layout.dialog_video_line);
		initView();
		// Must come after initView, because initView is where mAdapter is created.
		mAdapter.setLetvCode(letvCode);
	}
	
	/**
	 * True when any entry has isLetv "text", which is the marker this class gives its own text
	 * line.
	 */
	private boolean isTextLine() {
		boolean isTextLine=false;
		for (LineEntity line : data) {
			if ("text".equals(line.getIsLetv())) {
				isTextLine=true; 
				break;
			}
		} 
		return isTextLine;
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_line);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
		mAdapter = new LineAdapter(mContext, R.layout.item_line_switching);
		mListView.setAdapter(mAdapter);

		mTvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LineEntity dLineEntity = (LineEntity) parent.getItemAtPosition(position);
				if (dLineEntity != null && onLineClick != null) {
					try {
						// liveType is a field, so it carries over between picks. A text pick sets
						// it to 2, a later non-text pick turns 2 back to 0, and a value of 1
						// passes through unchanged.
						if (!letvCode.equals(dLineEntity)) {//只有选了不同的线路才回调
							//文字直播线路
							if ("text".equals(dLineEntity.getIsLetv())) {
								liveType=2;
							}else{
								//之前是文字直播，切换到其他直播还原成0
								if (liveType==2) {
									liveType=0;
								}
							}
							onLineClick.onLineClick(dLineEntity,liveType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs for any non-null pick while a listener is set, including a repeat of
					// the current line or a pick whose callback threw.
					dismiss();
				}
			}
		});
	}

	@Override
	public void show() {
		Window window = getWindow();
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = display.getWidth();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);

		if (mAdapter != null) {
			// The adapter only gets the lines here, so they appear when the dialog is shown, not
			// when it is built.
			mAdapter.addFirst(data);
		}

		super.show();

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setOnLineClick(onLineClick onLineClick) {
		this.onLineClick = onLineClick;
	}

	public interface onLineClick {

		void onLineClick(LineEntity line,int liveType);
	}
}
