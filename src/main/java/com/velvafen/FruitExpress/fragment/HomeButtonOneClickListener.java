/*
 * Click handler that calls the home fragment's checkIn, with no network or login check of its own.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class HomeButtonOneClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	HomeButtonOneClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.checkIn();
	}
}
