/*
 * Click handler that calls the home fragment's openFruit for its fruit, with the flag true only
 * when the bound category's type is 1. It runs no network check of its own.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.FruitExpress.entity.FruitEntity;

class FruitTypeToggleListener implements View.OnClickListener {

	final HomeFragment fragment;
	final FruitCateEntity category;
	final FruitEntity fruit;

	FruitTypeToggleListener(HomeFragment fragment,
	                        FruitCateEntity category,
	                        FruitEntity fruit) {
		this.fragment = fragment;
		this.category = category;
		this.fruit = fruit;
	}

	@Override
	public void onClick(View v) {
		fragment.openFruit((category.type == 1), fruit);
	}
}
