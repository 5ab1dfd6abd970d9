// Stand-in for the rest of the app's vendored wheel picker (com.zennovio): a date picker shown at
// the bottom of the activity over a dimmed page. It inflates layout_basepickerview (ids
// outmost_container, content_container) and, into content_container, pickerview_time (WheelViews
// year, month, day, hour, min; buttons btnSubmit, btnCancel; text tvTitle). The Type says which of
// year, month and day wheels show (hour and min stay hidden). Submit reports the chosen date to the
// OnTimeSelectListener, cancel reports onCancel; both close the picker.
package com.zennovio;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zennovio.adapter.NumericWheelAdapter;
import com.zennovio.lib.WheelView;
import com.zennovio.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY, YEAR, MONTH, DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);

		void onCancel();
	}

	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";

	private final Context context;
	private final ViewGroup decorView;
	private final ViewGroup rootView;
	private final ViewGroup contentContainer;
	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;
	private OnTimeSelectListener timeSelectListener;
	private int startYear = 1900;
	private int endYear = 2100;
	private int startMonth = 1;
	private int endMonth = 12;
	private int year;
	private int month;
	private int day;

	public TimePickerView(Context context, Type type) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		inflater.inflate(R.layout.pickerview_time, contentContainer);

		View btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);
		View btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnCancel.setOnClickListener(this);

		wvYear = (WheelView) rootView.findViewById(R.id.year);
		wvMonth = (WheelView) rootView.findViewById(R.id.month);
		wvDay = (WheelView) rootView.findViewById(R.id.day);
		rootView.findViewById(R.id.hour).setVisibility(View.GONE);
		rootView.findViewById(R.id.min).setVisibility(View.GONE);
		wvYear.setLabel("年");
		wvMonth.setLabel("月");
		wvDay.setLabel("日");
		wvYear.setVisibility(type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH || type == Type.YEAR
				? View.VISIBLE : View.GONE);
		wvMonth.setVisibility(type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH || type == Type.MONTH_DAY
				|| type == Type.MONTH ? View.VISIBLE : View.GONE);
		wvDay.setVisibility(type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY || type == Type.DAY
				? View.VISIBLE : View.GONE);

		wvYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				year = startYear + index;
				showWheels();
			}
		});
		wvMonth.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				month = startMonth + index;
				showWheels();
			}
		});
		wvDay.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				day = 1 + index;
			}
		});
		setTime(null);
	}

	/** Years the year wheel offers, both included. */
	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
		showWheels();
	}

	/** Months (1-12) the month wheel offers, both included. */
	public void setMonthRange(int startMonth, int endMonth) {
		this.startMonth = startMonth;
		this.endMonth = endMonth;
		showWheels();
	}

	/** Selects this date (today when null). */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showWheels();
	}

	public void setCyclic(boolean cyclic) {
		wvYear.setCyclic(cyclic);
		wvMonth.setCyclic(cyclic);
		wvDay.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/** Keeps the chosen date inside the ranges and the month's days, and puts it on the wheels. */
	private void showWheels() {
		year = Math.max(startYear, Math.min(endYear, year));
		month = Math.max(startMonth, Math.min(endMonth, month));
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day = Math.max(1, Math.min(days, day));
		wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
		wvYear.setCurrentItem(year - startYear);
		wvMonth.setAdapter(new NumericWheelAdapter(startMonth, endMonth));
		wvMonth.setCurrentItem(month - startMonth);
		wvDay.setAdapter(new NumericWheelAdapter(1, days));
		wvDay.setCurrentItem(day - 1);
	}

	public boolean isShowing() {
		return rootView.getParent() != null;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		decorView.addView(rootView);
		contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	/**
	 * The picker is removed at once here, whereas the library's picker plays its slide-out
	 * animation before taking the view away.
	 */
	public void dismiss() {
		decorView.removeView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (TAG_CANCEL.equals(v.getTag())) {
			if (timeSelectListener != null) {
				timeSelectListener.onCancel();
			}
		} else if (timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month - 1, day);
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
