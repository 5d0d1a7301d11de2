/*
 * Shows the share-failed toast on the commit-order page; ShareActionListener posts it from
 * onError.
 */
package com.velvafen.FruitExpress.activity.cart;

import com.velvafen.FruitExpress.R;

class ShareFailRunnable implements Runnable {
	final ShareActionListener listener;
	ShareFailRunnable(ShareActionListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.page.showToast(R.string.string_share_fail);
	}
}
