/*
 * When posted by ShareActionListener.onError, shows the share-failed toast on the detail page
 * reached through the listener.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.R;

class ShareFailRunnable implements Runnable {
	final ShareActionListener shareListener;

	ShareFailRunnable(ShareActionListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void run() {
		shareListener.page.showToast(R.string.string_share_fail);
	}
}
