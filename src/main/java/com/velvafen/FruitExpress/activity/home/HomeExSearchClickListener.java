/*
 * Opens the fruit search page from the PageHomeEx screen on any click, with no extras passed to
 * it.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class HomeExSearchClickListener implements View.OnClickListener {
	final PageHomeEx page;

	HomeExSearchClickListener(PageHomeEx page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		FileUtils.startActivity(page.mContext, PageSearchFruit.class);
	}
}
