/*
 * Click handler whose onClick does nothing, so clicks on its view are taken with no action.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class EmptyMineClickListener implements View.OnClickListener {

	final MineFragment fragment;

	EmptyMineClickListener(MineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
