/*
 * Only passes the context to LinearLayoutManager, whose one-argument constructor gives a vertical,
 * non-reversed list; all measuring is inherited unchanged.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager for a RecyclerView inside a list row: the RecyclerView takes the height of its
 * items when its own height is wrap_content (the support library's auto-measure does the
 * measuring).
 */
public class WrapContentHeightRecyclerView extends LinearLayoutManager {

	public WrapContentHeightRecyclerView(Context context) {
		super(context);
	}
}
