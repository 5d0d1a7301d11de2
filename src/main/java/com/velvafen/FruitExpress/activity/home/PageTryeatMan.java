/*
 * Hosts two tabs over a ViewPager, one for FragmentTryeatList and one for FragmentTryeatMine.
 * onCreate attaches click listeners to the two tab buttons and a page-change listener to the
 * pager. selectTab restyles the buttons and records currentIndex, which setupPager uses as the
 * starting page.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.fragment.BaseFragment;
import com.velvafen.FruitExpress.fragment.StatePagerAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;

import java.util.ArrayList;

public class PageTryeatMan extends SwipeBackActivity {
	private ViewPager viewPager;
	private StatePagerAdapter pagerAdapter;
	/**
	 * Button ids in tab order: index 0 is the left button and index 1 is the right.
	 */
	private int[] tabIds = new int[] { R.id.left_button, R.id.right_button };
	private int currentIndex = 0;

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_tryeat_man;
	}

	@Override
	protected boolean isCustomTitle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button firstTab = (Button) findViewById(tabIds[0]);
		Button secondTab = (Button) findViewById(tabIds[1]);
		firstTab.setOnClickListener(new TryeatManFirstTabListener(this));
		secondTab.setOnClickListener(new TryeatManSecondTabListener(this));
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new TryeatManPageChangeListener(this));
		// The first tab is styled without moving the pager, because the pager gets its adapter
		// only in setupPager on the next line.
		selectTab(0, false);
		setupPager();
	}

	private void setupPager() {

		pagerAdapter = new StatePagerAdapter(getSupportFragmentManager());
		ArrayList fragments = new ArrayList();
		fragments.add(BaseFragment.newInstance(FragmentTryeatList.class.getName(), null));
		fragments.add(BaseFragment.newInstance(FragmentTryeatMine.class.getName(), null));
		pagerAdapter.addFragments(fragments);
		// viewPager is normally set in onCreate before this call; the lookup covers the case where
		// it was not.
		if (viewPager == null) {
			viewPager = (ViewPager) findViewById(R.id.view_pager);
		}
		if (viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentIndex);
		}
	}

	final void selectTab(int index, boolean switchPager) {
		Button firstTab = (Button) findViewById(tabIds[0]);
		Button secondTab = (Button) findViewById(tabIds[1]);
		// Any index other than 0 selects the second tab, so the method handles exactly two tabs by
		// swapping text colors and focus backgrounds.
		if (index == 0) {
			firstTab.setTextColor(0xFF458B00);
			secondTab.setTextColor(0xFFFFFFFF);
			firstTab.setBackgroundResource(R.drawable.selector_left_tab_focus);
			secondTab.setBackgroundResource(R.drawable.selector_right_tab);
		} else {
			firstTab.setTextColor(0xFFFFFFFF);
			secondTab.setTextColor(0xFF458B00);
			secondTab.setBackgroundResource(R.drawable.selector_right_tab_focus);
			firstTab.setBackgroundResource(R.drawable.selector_left_tab);
		}
		currentIndex = index;
		if (switchPager) {
			viewPager.setCurrentItem(index);
		}
	}
}
