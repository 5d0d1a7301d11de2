/*
 * Runnable that selects the first pager page and then clears the temporary directory through
 * FileUtils.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.utils.FileUtils;

class MainInitRunnable implements Runnable {

	final MainFragmentActivity activity;

	MainInitRunnable(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pagerAdapter.selectPage(0);
		FileUtils.clearTempDir();
	}
}
