/*
 * Tab click handler that turns the tapped view's id into a page index and moves the pager and
 * adapter there.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {

	final MainFragmentActivity activity;

	MainTabClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// tab views carry ids starting at 7000
		int tab = v.getId() - 7000;
		activity.currentTab = tab;
		// For example, id 7002 gives tab 2; passing false switches without smooth scrolling.
		activity.viewPager.setCurrentItem(tab, false);
		activity.pagerAdapter.selectPage(tab);
	}
}
