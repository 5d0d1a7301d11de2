/*
 * Runnable that shows the share-failure toast on the mine fragment, reached through its share
 * listener.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.FruitExpress.R;

class ShareFailToastRunnable implements Runnable {

	final ShareActionListener listener;

	ShareFailToastRunnable(ShareActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.showToast(R.string.string_share_fail);
	}
}
