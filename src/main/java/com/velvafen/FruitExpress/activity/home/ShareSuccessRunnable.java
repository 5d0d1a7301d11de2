/*
 * When posted by ShareActionListener.onComplete, shows the share-succeeded toast on the detail
 * page reached through the listener.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.R;

class ShareSuccessRunnable implements Runnable {
	final ShareActionListener shareListener;

	ShareSuccessRunnable(ShareActionListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void run() {
		shareListener.page.showToast(R.string.string_share_succ);
	}
}
