/*
 * Feeds a ViewPager one PhotoFragment per image url, all built up front in the constructor, which
 * also attaches this adapter to the given pager. The fragment list drives getCount and getItem
 * until release drops it.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.velvafen.FruitExpress.activity.circle.PhotoFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	private List fragments;

	/**
	 * After release, getCount returns 0 and getItem returns null, but getFragment must not be
	 * called, as the list is gone.
	 */
	public void release() {
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
	}

	public PhotoFragment getFragment(int index) {
		return (PhotoFragment) fragments.get(index);
	}
	
	@Override
	public int getCount() {
		return this.fragments != null ? this.fragments.size() : 0;
	}
	
	
	public PhotoPagerAdapter(FragmentManager fragmentManager,
			ViewPager viewPager, List urls) {
		super(fragmentManager);
		// Each fragment gets its url and its position, so the third url carries pos 2.
		List list = new ArrayList();
		int index = 0;
		Iterator iterator = urls.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				// The list is stored before setAdapter so the pager sees the full count when it
				// first asks.
				this.fragments = list;
				viewPager.setAdapter(this);
				return;
			}
			String url = (String) iterator.next();
			Bundle args = new Bundle();
			args.putString("url", url);
			args.putInt("pos", index);
			PhotoFragment fragment = new PhotoFragment();
			fragment.setArguments(args);
			list.add(fragment);
			++index;
		}
	}

	public CharSequence getPageTitle(int position) {
			return "";
	}

	// POSITION_NONE, so pages are rebuilt on every data change
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	@Override
	public Fragment getItem(int index) {
		return this.fragments != null ? (Fragment) this.fragments.get(index)
				: null;
	}
}
