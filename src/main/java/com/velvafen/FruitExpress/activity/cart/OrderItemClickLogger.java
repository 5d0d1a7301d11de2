/*
 * Item click listener for the commit-order list that only logs the clicked position under the
 * page's TAG and has no other effect.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.common.library.Logger;

class OrderItemClickLogger implements AdapterView.OnItemClickListener {

	final PageCommitOrder page;
	OrderItemClickLogger(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Logger.debug(page.TAG, "pos = " + position);
	}
}
