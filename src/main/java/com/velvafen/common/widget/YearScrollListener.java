/*
 * Sets the birthday picker's year wheel to its reported selected position, skipping animation.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelScrollListener;
import com.velvafen.common.widget.wheel.WheelView;

class YearScrollListener implements WheelScrollListener {
	final BirthdayPickerPopup picker;
	YearScrollListener(BirthdayPickerPopup picker) {
		this.picker = picker;
	}
	

	@Override
	public void onItemSelected(WheelView wheel, int position) {
		picker.yearWheel.setCurrentItem(position, false);
	}
}
