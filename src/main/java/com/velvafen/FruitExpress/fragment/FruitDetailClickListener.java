/*
 * Click handler that opens the detail page for one fruit once the home fragment's network check
 * passes. It passes the fruit's strId as the "productId" extra.
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;

class FruitDetailClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	/**
	 * Bound at construction, so each fruit view needs its own listener instance.
	 */
	final FruitEntity fruit;

	FruitDetailClickListener(HomeFragment fragment,
	                         FruitEntity fruit) {
		this.fragment = fragment;
		this.fruit = fruit;
	}

	@Override
	public void onClick(View v) {

		if (fragment.isNetworkOk(true)) {
			Bundle bundle = new Bundle();
			bundle.putString("productId", fruit.strId);
			FileUtils.startActivityWithBundle(fragment.mContext, PageFruitDetail.class, bundle);
		}
	}
}
