/*
 * Click handler that hides the home fragment's marquee layout and sets showNotice to false
 * alongside it.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	SearchCloseClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showNotice = false;
		fragment.marqueeLayout.setVisibility(View.GONE);
	}
}
