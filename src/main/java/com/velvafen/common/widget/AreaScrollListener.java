/*
 * Keeps a CityPickerPopup's area wheel on whatever position that wheel reports as selected,
 * setting it again without animation.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelScrollListener;
import com.velvafen.common.widget.wheel.WheelView;

class AreaScrollListener implements WheelScrollListener {
	
	final CityPickerPopup cityPicker;
	
	AreaScrollListener(CityPickerPopup cityPicker) {
		this.cityPicker = cityPicker;
	}
	

	@Override
	public void onItemSelected(WheelView wheel, int position) {
		cityPicker.areaWheel.setCurrentItem(position, false);
	}
}
