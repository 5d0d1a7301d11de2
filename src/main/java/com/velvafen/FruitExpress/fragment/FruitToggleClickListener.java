/*
 * Click handler that calls the home fragment's openFruit with the flag and fruit given at
 * construction, but only once isNetworkOk(true) passes.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;

class FruitToggleClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final boolean flag;
	final FruitEntity fruit;

	FruitToggleClickListener(HomeFragment fragment,
	                         boolean flag,
	                         FruitEntity fruit) {
		this.fragment = fragment;
		this.flag = flag;
		this.fruit = fruit;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isNetworkOk(true)) {
			fragment.openFruit(flag, fruit);
		}
	}
}
