/*
 * Per-category click handler built with the home fragment and one category. On click it opens the
 * category fruit list page with that category under the "entity" key, but only when
 * isNetworkOk(true) returns true.
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageCategoryFruitListEx;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.common.utils.FileUtils;

class CategoryListClickListenerB implements View.OnClickListener {

	final HomeFragment fragment;
	/**
	 * Fixed at construction, so each category view needs its own listener instance.
	 */
	final FruitCateEntity category;

	CategoryListClickListenerB(HomeFragment fragment,
	                           FruitCateEntity category) {
		this.fragment = fragment;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isNetworkOk(true)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", category);
			FileUtils.startActivityWithBundle(fragment.mContext, PageCategoryFruitListEx.class, bundle);
		}
	}
}
