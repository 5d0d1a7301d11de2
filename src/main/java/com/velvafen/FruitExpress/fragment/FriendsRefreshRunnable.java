/*
 * Deferred task that broadcasts the "onRefreshFriends" action with the push click listener's
 * activity as context; PushMessageClickListener posts it one second after clicking tab view 7003.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.utils.CommonUtils;

class FriendsRefreshRunnable implements Runnable {

	final PushMessageClickListener clickListener;

	FriendsRefreshRunnable(PushMessageClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void run() {
		CommonUtils.broadcastAction(clickListener.activity, "onRefreshFriends");
	}
}
