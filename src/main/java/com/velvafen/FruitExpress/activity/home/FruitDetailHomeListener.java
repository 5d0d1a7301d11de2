/*
 * Closes the fruit-detail page and then goes to the home screen, passing 1 to gotoHome.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class FruitDetailHomeListener implements View.OnClickListener {
	final PageFruitDetail page;

	FruitDetailHomeListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.finish();
		page.gotoHome(1);
	}
}
