/*
 * Recomputes the birthday picker's day range and date string through updateDays whenever a watched
 * wheel changes. It ignores the old and new values and reads all three wheels instead.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelChangeListener;
import com.velvafen.common.widget.wheel.WheelView;

class DateChangeListener implements WheelChangeListener {
	final BirthdayPickerPopup picker;
	DateChangeListener(BirthdayPickerPopup picker) {
		this.picker = picker;
	}
	

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        picker.updateDays(picker.yearWheel, picker.monthWheel, picker.dayWheel);
      }
}
