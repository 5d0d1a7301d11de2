/*
 * Click handler that opens the fruit search page, with no extras, once the home fragment's network
 * check passes.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageSearchFruit;
import com.velvafen.common.utils.FileUtils;

class SearchOpenClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	SearchOpenClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isNetworkOk(true)) {
			FileUtils.startActivity(fragment.mContext, PageSearchFruit.class);
		}
	}
}
