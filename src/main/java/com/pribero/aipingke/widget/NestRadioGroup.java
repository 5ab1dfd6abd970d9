/*
 * Finds RadioButtons by walking each child added to it, recursively through ViewGroups, and gives
 * each one a shared listener; only the tracked id mCheckedId ties the buttons together. When a
 * button becomes checked, the listener unchecks the previous one, found by id through
 * findViewById, and records the new id. mProtectFromCheckedChange makes the listener ignore the
 * change it causes itself while unchecking.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts. Checking one of its buttons
 * (by tap or setChecked) unchecks the one checked before and tells the listener the checked
 * button's id.
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * -1 means no button is checked; otherwise it holds a button's view id.
	 */
	private int mCheckedId = -1;
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking is ignored whatever its cause, so only a button turning on changes the
			// tracked id.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			setCheckedId(buttonView.getId());
		}
	};

	public NestRadioGroup(Context context) {
		super(context);
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The walk runs once for each added child, finding the buttons inside it at that moment.
		watch(child);
	}

	private void watch(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Every button needs an id, because the group tracks and finds buttons by id.
				button.setId(View.generateViewId());
			}
			if (button.isChecked()) {
				// If the layout marks several buttons as checked, the last one added stays checked
				// and the earlier ones are unchecked.
				if (mCheckedId != -1 && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				// Recorded without calling the listener, since this is the group's starting state.
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			// The flag stays set around setChecked, so the callback this causes on the button
			// returns early.
			mProtectFromCheckedChange = true;
			((RadioButton) checkedView).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}
}
