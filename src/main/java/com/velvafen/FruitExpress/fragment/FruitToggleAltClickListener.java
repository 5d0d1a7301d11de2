/*
 * Click handler that calls the home fragment's openFruit with a flag and fruit fixed at
 * construction, only after the network check passes.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;

class FruitToggleAltClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	final boolean flag;
	final FruitEntity fruit;

	FruitToggleAltClickListener(HomeFragment fragment,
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
