/*
 * Pager listener that, when a new page is selected, records its index as the current tab and moves
 * the tab bar and adapter to the same page. Scroll callbacks are ignored.
 */
package com.velvafen.FruitExpress.fragment;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainFragmentActivity activity;

	MainPageChangeListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentTab = position;
		activity.tabBar.selectTab(position, false);
		activity.pagerAdapter.selectPage(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
