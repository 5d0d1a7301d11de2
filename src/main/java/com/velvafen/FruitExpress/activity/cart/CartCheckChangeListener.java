/*
 * Reacts to cart changes on PageCart: a deletion rebuilds the cart with refreshCart, and any other
 * change only recalculates totals.
 */
package com.velvafen.FruitExpress.activity.cart;

import com.velvafen.FruitExpress.adapter.CartAdapter;

class CartCheckChangeListener implements CartAdapter.CartChangeListener {

	final PageCart page;
	CartCheckChangeListener(PageCart page){
		this.page = page;
	}
	@Override
	public void onCartChanged(boolean delete) {
		if (delete) {
			page.refreshCart();
		} else {
			page.updateTotals();
		}
	}
}
