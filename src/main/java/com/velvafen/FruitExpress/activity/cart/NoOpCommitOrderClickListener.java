/*
 * Click listener for a PageCommitOrder whose onClick takes no action.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

class NoOpCommitOrderClickListener implements View.OnClickListener {
	final PageCommitOrder page;
	NoOpCommitOrderClickListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
	}
}
