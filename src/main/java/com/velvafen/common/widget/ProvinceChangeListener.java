/*
 * Reloads a CityPickerPopup's area wheel each time the province wheel changes.
 */
package com.velvafen.common.widget;

import com.velvafen.FruitExpress.entity.CityEntity;
import com.velvafen.common.widget.wheel.ArrayWheelAdapter;
import com.velvafen.common.widget.wheel.WheelChangeListener;
import com.velvafen.common.widget.wheel.WheelView;

class ProvinceChangeListener implements WheelChangeListener {
	
	final CityPickerPopup cityPicker;
	
	ProvinceChangeListener(CityPickerPopup cityPicker) {
		this.cityPicker = cityPicker;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue indexes provinces directly, and that province's id selects its areas.
		CityEntity province = (CityEntity) cityPicker.provinces.get(newValue);
		cityPicker.areas = CityEntity.getCityLevel(cityPicker.context, province.getId());
		String[] labels = cityPicker.getCityNames(cityPicker.areas, false);
		if (labels != null) {
	        // The adapter is created once and refilled after that. An empty area list skips this
	        // block, so the wheel keeps showing the previous items.
	        if (cityPicker.areaAdapter == null) {
	          cityPicker.areaAdapter = new ArrayWheelAdapter(cityPicker.context, labels);
	          cityPicker.areaWheel.setAdapter(cityPicker.areaAdapter);
	        } else {
	          cityPicker.areaAdapter.setItems(labels);
	        }
	        cityPicker.areaWheel.invalidateWheel(true);
	        cityPicker.areaWheel.setCurrentItem(cityPicker.areaIndex);
	        // Reset so the next province starts at its first area, unless one of its names matches
	        // the second half of city again.
	        cityPicker.areaIndex = 0;
		}
    }
}
