/*
 * Adds the fruit shown on the detail page to the cart on each click, via addToCart.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class FruitDetailReloadListener implements View.OnClickListener {
	final PageFruitDetail page;

	FruitDetailReloadListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.addToCart();
	}
}
