/*
 * Empty click handler tied to a fruit-detail page; any view given it reacts to clicks with no
 * action.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class FruitDetailNoOpListener implements View.OnClickListener {
	final PageFruitDetail page;

	FruitDetailNoOpListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Clicks are consumed without any action.
	}
}
