/*
 * Opens the fruit search page from PageHome on any click, with no extras passed.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class HomeSearchClickListener implements View.OnClickListener {
	final PageHome page;

	HomeSearchClickListener(PageHome page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		FileUtils.startActivity(page.mContext, PageSearchFruit.class);
	}
}
