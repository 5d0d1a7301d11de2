/*
 * Click handler that opens a fruit through the home fragment and derives the boolean flag from the
 * category: type 1 gives true, any other type gives false.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;

class FruitCategoryToggleListener implements View.OnClickListener {

	final HomeFragment fragment;
	final FruitCateEntity category;
	final FruitEntity fruit;

	FruitCategoryToggleListener(HomeFragment fragment,
	                            FruitCateEntity category,
	                            FruitEntity fruit) {
		this.fragment = fragment;
		this.category = category;
		this.fruit = fruit;
	}

	@Override
	public void onClick(View v) {
		// No network check runs here, unlike in FruitToggleClickListener.
		fragment.openFruit((category.type == 1), fruit);
	}
}
