package com.velvafen.common.widget.wheel;

/**
 * Hears a tap on one of the wheel's items. The wheel does not move by itself on a tap; the
 * listener decides, usually with setCurrentItem(position, false).
 */
public interface WheelScrollListener {
	void onItemSelected(WheelView wheel, int position);
}
