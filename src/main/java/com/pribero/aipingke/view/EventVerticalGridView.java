/*
 * Inflates a NoScrollGridView layout into this LinearLayout and fills it with event entries
 * through a ClassEventAdapter. It has no selection handling and sets no column count of its own.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.classifiction.ClassEventAdapter;
import com.pribero.aipingke.model.classifiction.EventListEntity;

import java.util.ArrayList;

/**
 * @descrip 分类下：赛事gridview网格
 */
public class EventVerticalGridView extends LinearLayout {

	private ClassEventAdapter eventAdapter;
	private NoScrollGridView mGridView;
	private Context mContext;

	public EventVerticalGridView(Context context) {
		this(context, null);
	}

	public EventVerticalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVew();
	}

	private void initVew() {
		mContext = getContext();
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated children here, so the findViewById below can
		// find the grid.
		inflater.inflate(R.layout.item_noscroll_gridview,this);
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
	}

	/**
	 * A null or empty list leaves any earlier adapter in place.
	 */
	public void setDatas(ArrayList<EventListEntity> events){
		if(null!=events && events.size()>0){
			// Each non-empty call replaces the adapter with a fresh one rather than adding to the
			// old one.
			eventAdapter = new ClassEventAdapter(mContext, R.layout.item_class_gridview);
			mGridView.setAdapter(eventAdapter);
			eventAdapter.addFirst(events);
		}
	}
}
