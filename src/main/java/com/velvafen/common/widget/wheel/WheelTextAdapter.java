package com.velvafen.common.widget.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: each item is a one-line TextView showing getItemText(index).
 */
public abstract class WheelTextAdapter {

	/** In sp. */
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/**
	 * Takes effect for item views made after the call.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * Reuses convertView when it is a TextView; a new one goes through configureTextView first.
	 */
	public View getItem(int index, View convertView) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			// Needed by TextView.setText once the view has been laid out.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			configureTextView(view);
		}
		view.setText(getItemText(index));
		return view;
	}

	protected void configureTextView(TextView view) {
		int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
		view.setTextColor(0xff333333);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setSingleLine(true);
		view.setPadding(padding, padding, padding, padding);
	}
}
