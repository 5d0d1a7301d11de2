/*
 * Runnable that broadcasts the "onRefreshFriends" action with the main activity as the context.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.utils.CommonUtils;

class FriendsRefreshTask implements Runnable {

	final MainFragmentActivity activity;

	FriendsRefreshTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CommonUtils.broadcastAction(activity, "onRefreshFriends");
	}
}
