/*
 * Submit button of PageCreateAddress; it runs request(), which checks the fields before sending
 * anything.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

class SubmitAddressClickListener implements View.OnClickListener {

	final PageCreateAddress page;
	SubmitAddressClickListener(PageCreateAddress page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		page.request();
	}

}
