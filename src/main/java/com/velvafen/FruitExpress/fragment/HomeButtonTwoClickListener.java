/*
 * Click handler that calls the home fragment's openRedpackageSquare, with no network check of its
 * own.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class HomeButtonTwoClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	HomeButtonTwoClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openRedpackageSquare();
	}
}
