/*
 * Touch handler for the circle screen that hides the soft keyboard and, if present, the emoji
 * panel on any touch.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.MotionEvent;
import android.view.View;

class CircleTouchListener implements View.OnTouchListener {

	final CircleFragment fragment;

	CircleTouchListener(CircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideBottomKeybaord();
		if (fragment.emoji_layout != null) {
			fragment.emoji_layout.setVisibility(View.GONE);
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
