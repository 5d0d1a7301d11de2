/*
 * Puts the city picker's province wheel back on the position it reports as selected, without
 * animating.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelScrollListener;
import com.velvafen.common.widget.wheel.WheelView;

class ProvinceScrollListener implements WheelScrollListener {
	
	final CityPickerPopup cityPicker;
	
	ProvinceScrollListener(CityPickerPopup cityPicker) {
		this.cityPicker = cityPicker;
	}

	@Override
	public void onItemSelected(WheelView wheel, int position) {
		cityPicker.provinceWheel.setCurrentItem(position, false);
	}

}
