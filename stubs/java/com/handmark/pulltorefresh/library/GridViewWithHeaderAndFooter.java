// Stand-in for the GridViewWithHeaderAndFooter class that the app's copy of the PullToRefresh
// library carried (the served PullToRefresh 2.1.1 has none): a GridView that takes header and
// footer views. Each header/footer takes a whole row: the adapter is wrapped so that a header is
// one cell stretched to the grid's width followed by empty cells of the same height, then come the
// items, padded with empty cells as high as the last item to a full row when footers follow (the
// grid puts the next row below the last cell of a row), then the footers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {

	private List<View> headers;
	private List<View> footers;
	private int requestedColumns;
	private HeaderFooterAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private List<View> headers() {
		if (headers == null) {
			headers = new ArrayList<View>();
		}
		return headers;
	}

	private List<View> footers() {
		if (footers == null) {
			footers = new ArrayList<View>();
		}
		return footers;
	}

	public void addHeaderView(View v) {
		headers().add(new FullWidthLayout(v));
		changed();
	}

	public void addFooterView(View v) {
		footers().add(new FullWidthLayout(v));
		changed();
	}

	@Override
	public void setNumColumns(int numColumns) {
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
		changed();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	private void changed() {
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	private int columns() {
		if (requestedColumns > 0) {
			return requestedColumns;
		}
		int n = getNumColumns();
		return n > 0 ? n : 1;
	}

	/** Holds one header or footer and measures it to the grid's inner width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View child) {
			super(GridViewWithHeaderAndFooter.this.getContext());
			addView(child);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell as high as the header/footer of its row, or as the item before it. */
	private class Filler extends View {
		private final View rowView;

		Filler(View rowView) {
			super(GridViewWithHeaderAndFooter.this.getContext());
			this.rowView = rowView;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = rowView == null ? 0 : rowView.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private View lastItem;

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		private int headerCells() {
			return headers().size() * columns();
		}

		private int itemCells() {
			int count = adapter.getCount();
			if (!footers().isEmpty() && count % columns() != 0) {
				count += columns() - count % columns();
			}
			return count;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + footers().size() * columns();
		}

		/** The adapter position of a cell, or -1 for a header, footer or filler cell. */
		private int itemPosition(int position) {
			int p = position - headerCells();
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = itemPosition(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p >= 0 ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p >= 0 ? adapter.getItemId(p) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			return p >= 0 ? adapter.getItemViewType(p) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = itemPosition(position);
			if (p >= 0) {
				return lastItem = adapter.getView(p, convertView, parent);
			}
			int cols = columns();
			int headerCells = headerCells();
			if (position < headerCells) {
				return cell(headers().get(position / cols), position % cols);
			}
			int footerStart = headerCells + itemCells();
			if (position >= footerStart) {
				int f = position - footerStart;
				return cell(footers().get(f / cols), f % cols);
			}
			return new Filler(lastItem);
		}

		private View cell(View rowView, int column) {
			if (column == 0) {
				// A header is never recycled (its view type is ignored), so the same cell comes back;
				// it is only detached here if something other than a grid still holds it.
				if (rowView.getParent() instanceof ViewGroup && !(rowView.getParent() instanceof AdapterView)) {
					((ViewGroup) rowView.getParent()).removeView(rowView);
				}
				return rowView;
			}
			return new Filler(rowView);
		}
	}
}
