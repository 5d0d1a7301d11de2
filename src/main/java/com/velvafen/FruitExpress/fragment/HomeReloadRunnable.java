/*
 * Runnable that calls the home fragment's uploadPushId, so the call can be posted or deferred.
 */
package com.velvafen.FruitExpress.fragment;

class HomeReloadRunnable implements Runnable {

	final HomeFragment fragment;

	HomeReloadRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uploadPushId();
	}
}
