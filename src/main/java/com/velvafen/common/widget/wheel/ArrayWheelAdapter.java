package com.velvafen.common.widget.wheel;

import android.content.Context;

/**
 * Wheel items taken from a string array.
 */
public class ArrayWheelAdapter extends WheelTextAdapter {

	private String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	/**
	 * The wheel shows the new items after invalidateWheel(true).
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}
}
