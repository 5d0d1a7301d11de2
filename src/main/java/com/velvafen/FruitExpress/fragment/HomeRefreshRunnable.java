/*
 * Runnable that calls the home fragment's loadLocalData, so the call can be posted or deferred.
 */
package com.velvafen.FruitExpress.fragment;

class HomeRefreshRunnable implements Runnable {

	final HomeFragment fragment;

	HomeRefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadLocalData();
	}
}
