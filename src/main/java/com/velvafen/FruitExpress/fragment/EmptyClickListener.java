/*
 * Click handler whose onClick does nothing, so clicks on its view are taken with no action.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	EmptyClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
