// Stand-in for the rest of the app's vendored wheel picker (com.zennovio): a wheel adapter over
// the whole numbers min..max (used by TimePickerView for years, months and days).
package com.zennovio.adapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public Integer getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return min + index;
		}
		return 0;
	}

	@Override
	public int indexOf(Object o) {
		return (Integer) o - min;
	}
}
