/*
 * Hides the keyboard for all three address fields on any touch of the scroll view; returning false
 * lets the scroll view still handle the touch.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.MotionEvent;
import android.view.View;

class CreateAddressTouchListener implements View.OnTouchListener {
	final PageCreateAddress page;
	CreateAddressTouchListener(PageCreateAddress page){
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		page.hideKeyboard(page.nameField);
		page.hideKeyboard(page.phoneField);
		page.hideKeyboard(page.addressField);
		return false;
	}

}
