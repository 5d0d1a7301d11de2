/*
 * Puts the birthday picker's day wheel on the position it reports as selected, with no animation.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelScrollListener;
import com.velvafen.common.widget.wheel.WheelView;

class DayScrollListener implements WheelScrollListener {
	final BirthdayPickerPopup picker;
	DayScrollListener(BirthdayPickerPopup picker) {
		this.picker = picker;
	}
	

	@Override
	public void onItemSelected(WheelView wheel, int position) {
		picker.dayWheel.setCurrentItem(position, false);
	}

}
