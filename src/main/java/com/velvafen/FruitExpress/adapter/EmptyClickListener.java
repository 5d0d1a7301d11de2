/*
 * Does nothing on click; setting it makes a view consume taps so its parent never gets them.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{

	final CartAdapter adapter;
	
	EmptyClickListener(CartAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {

	}

}
