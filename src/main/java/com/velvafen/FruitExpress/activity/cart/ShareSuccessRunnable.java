/*
 * Shows the share-succeeded toast on the commit-order page; ShareActionListener posts it from
 * onComplete.
 */
package com.velvafen.FruitExpress.activity.cart;

import com.velvafen.FruitExpress.R;

class ShareSuccessRunnable implements Runnable {
	final ShareActionListener listener;
	ShareSuccessRunnable(ShareActionListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.page.showToast(R.string.string_share_succ);
	}
}
