/*
 * Opens the contact popup on the fruit-detail page for any click on the view it is attached to.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class FruitDetailClickListener implements View.OnClickListener {
	final PageFruitDetail page;

	FruitDetailClickListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.showContactPopup();
	}
}
