/*
 * Shows a popup with two linked wheels for picking a province and an area within it, and reports
 * the choice as "province-area". Preselection comes from the city string: getCityNames turns
 * CityEntity lists into wheel labels and records the indexes whose names match each half.
 * ProvinceChangeListener reloads the areas whenever the province wheel changes, so areas and
 * areaWheel follow the province. On submit, onClick reads both lists at the wheel positions, and
 * any click dismisses the popup.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CityEntity;
import com.velvafen.common.widget.wheel.ArrayWheelAdapter;
import com.velvafen.common.widget.wheel.WheelView;

import java.util.ArrayList;

public class CityPickerPopup extends PopupWindow implements View.OnClickListener {
	
	private View contentView;
	private ViewFlipper flipper;
	WheelView provinceWheel, areaWheel;
	/**
	 * Expected as "province-area". Its two halves are matched case-insensitively against entity
	 * names.
	 */
	private String city;
	
	/**
	 * Raw lists of CityEntity. provinces is loaded once in initViews; areas is replaced by
	 * ProvinceChangeListener for each selected province.
	 */
	ArrayList provinces = null, areas = null;
	
	Context context;
	
	/**
	 * Indexes of the names matching the city halves. areaIndex is reset to 0 after each area load.
	 */
	int provinceIndex = 0, areaIndex = 0;
	
	private Button submitButton;
	private Button cancelButton;
	
	private View.OnClickListener clickListener = null;
	private ArrayWheelAdapter provinceAdapter;
	ArrayWheelAdapter areaAdapter;
	
	public CityPickerPopup(Context context, String city) {
		super(context);
		this.context = context;
		this.city = city;
		initViews(context);
	}
	
	/**
	 * Returns the names in list order, or null for a null or empty list. As a side effect it
	 * stores the last index whose name matches the first half of city (provinces) or the second
	 * half (areas); with no match that index keeps its previous value. Area matching needs city to
	 * contain a dash, or labels[1] throws.
	 */
	final String[] getCityNames(ArrayList cities, boolean isProvinceLevel) {
		String[] areaItems = null;
		if (cities != null && cities.size() != 0) {
			String[] labels = city.split("-");
			areaItems = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++) {
				CityEntity entity = (CityEntity) cities.get(i);
				areaItems[i] = entity.getCityName();
				if (isProvinceLevel) {
					if (labels[0].equalsIgnoreCase(areaItems[i])) {
						provinceIndex = i;
					}
				}
				else {
					if (labels[1].equalsIgnoreCase(areaItems[i])) {
						areaIndex = i;
					}
				}
			}
		}
		return areaItems;
	}
	
	private void initViews(Context context) {
		if (city == null || city.length() == 0) {
			// The default city resource then goes through the same split in getCityNames.
			city = context.getString(R.string.string_default_city);
		}
		
		// Loaded with id 0. ProvinceChangeListener later loads areas by passing a province's id.
		provinces = CityEntity.getCityLevel(context, 0);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.select_city_dialog, null);
		
		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		provinceWheel = (WheelView) contentView.findViewById(R.id.city);
		areaWheel = (WheelView) contentView.findViewById(R.id.area);
		areaWheel.setVisibleItems(5);
		
		String[] labels = getCityNames(provinces, true);
		// With no provinces, neither wheel gets an adapter or scroll listeners.
		if (labels != null) {
			provinceWheel.setVisibleItems(5);
			provinceAdapter = new ArrayWheelAdapter(this.context, labels);
			provinceWheel.setAdapter(provinceAdapter);
			
			provinceWheel.addScrollListener(new ProvinceScrollListener(this));
			areaWheel.addScrollListener(new AreaScrollListener(this));
	
			// Registered before setCurrentItem, so a change made by that call can load the areas
			// for the preselected province.
			provinceWheel.addChangingListener(new ProvinceChangeListener(this));
			provinceWheel.setCurrentItem(provinceIndex);
			
		}

		submitButton = (Button) contentView.findViewById(R.id.submit);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		flipper.addView(contentView);
		// 6,000,000 ms, or 100 minutes between flips. Flipping starts in showAtLocation.
		flipper.setFlipInterval(60 * 100 * 1000);
		
		setContentView(flipper);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		flipper.startFlipping();
	}
	
	public void setOnSubmitListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.submit:
				if (clickListener != null) {
					CityEntity province, area;
					province = (CityEntity) provinces.get(provinceWheel.getCurrentItem());
					// areas belongs to the province last delivered to ProvinceChangeListener, so
					// the area wheel's position indexes that list.
					area = (CityEntity) areas.get(areaWheel.getCurrentItem());
					 
					// Uses the same "province-area" form the constructor accepts, so the result
					// can be passed back in to preselect it.
					city = province.getCityName() + "-" + area.getCityName();
					v.setTag(city);
					clickListener.onClick(v);					
				}
				break;
		}
		this.dismiss();
	}
}
