package com.velvafen.common.widget.wheel;

/**
 * Hears every change of the wheel's current item, from code or from a drag.
 */
public interface WheelChangeListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
