/*
 * Opens the category fruit list page with no extras, but only after the home fragment's network
 * check passes; unlike the per-category listeners, no category is bundled.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageCategoryFruitListEx;
import com.velvafen.common.utils.FileUtils;

class CategoryPageClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	CategoryPageClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isNetworkOk(true)) {
			FileUtils.startActivity(fragment.mContext, PageCategoryFruitListEx.class);
		}
	}
}
