package com.velvafen.common.widget.wheel;

import android.content.Context;

/**
 * Wheel items minValue..maxValue; item index i shows minValue + i followed by the label.
 */
public class NumberWheelAdapter extends WheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String label;

	public NumberWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Appended to every number, e.g. a year or month suffix.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		String text = Integer.toString(minValue + index);
		return label == null ? text : text + label;
	}
}
