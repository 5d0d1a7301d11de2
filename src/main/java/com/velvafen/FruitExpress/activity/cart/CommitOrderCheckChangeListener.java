/*
 * When items change on the commit-order page, totals are refreshed, the red package is reloaded
 * through loadMaxRedPack, and "notify_add_fruit" is broadcast; the delete flag is not read.
 */
package com.velvafen.FruitExpress.activity.cart;

import com.velvafen.FruitExpress.adapter.CartAdapter;
import com.velvafen.common.utils.CommonUtils;

class CommitOrderCheckChangeListener implements CartAdapter.CartChangeListener {

	final PageCommitOrder page; 
	CommitOrderCheckChangeListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onCartChanged(boolean ldelete) {
        page.refreshTotals();
        page.loadMaxRedPack();

        CommonUtils.broadcastAction(page.mContext, "notify_add_fruit");
	}
}
