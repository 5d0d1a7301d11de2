/*
 * When run, calls the page's updatePushRegistration and nothing else, whatever the class name
 * suggests.
 */
package com.velvafen.FruitExpress.activity.home;

class HomeExRefreshRunnable implements Runnable {
	final PageHomeEx page;

	HomeExRefreshRunnable(PageHomeEx page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.updatePushRegistration();
	}
}
