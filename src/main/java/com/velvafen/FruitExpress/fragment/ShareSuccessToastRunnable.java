/*
 * Runnable that shows the share-success toast on the mine fragment, reached through its share
 * listener.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.FruitExpress.R;

class ShareSuccessToastRunnable implements Runnable {

	final ShareActionListener listener;

	ShareSuccessToastRunnable(ShareActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.showToast(R.string.string_share_succ);
	}
}
