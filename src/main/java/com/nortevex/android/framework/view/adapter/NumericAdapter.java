/*
 * Maps wheel index i to minValue + i; for 1 to 12 there are 12 items and index 0 is "1", and if
 * maxValue is below minValue the count is zero or less, so getItem returns null.
 */
package com.nortevex.android.framework.view.adapter;

import com.nortevex.android.framework.view.WheelView;

/**
 * Wheel adapter for the integers from minValue to maxValue, shown as plain decimal text.
 */
public class NumericAdapter implements WheelView.WheelAdapter {

	private int minValue;
	private int maxValue;

	/**
	 * @param minValue the first value
	 * @param maxValue the last value
	 */
	public NumericAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Counts the digits of the larger magnitude plus one for a minus sign: -5 to 12 gives 2 +
		// 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int len = Integer.toString(max).length();
		if (minValue < 0) {
			len++;
		}
		return len;
	}
}
