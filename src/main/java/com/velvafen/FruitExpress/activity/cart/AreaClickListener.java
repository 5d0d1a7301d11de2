/*
 * Opens the city picker for PageCreateAddress after hiding the keyboard for all three text fields.
 * The picker is shown at the bottom of the root layout, preset to the current area, and its submit
 * goes to AreaItemClickListener.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.Gravity;
import android.view.View;

import com.velvafen.common.widget.CityPickerPopup;

class AreaClickListener implements View.OnClickListener { 
	final PageCreateAddress page; 
	AreaClickListener(PageCreateAddress page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		
		page.hideKeyboard(page.nameField);
		page.hideKeyboard(page.phoneField);
		page.hideKeyboard(page.addressField);
		
		CityPickerPopup menu = new CityPickerPopup(page.mContext,
				page.area);

		menu.showAtLocation(page.rootLayout, Gravity.BOTTOM, 0, 0);
		menu.setOnSubmitListener(new AreaItemClickListener(this));
	}
}
