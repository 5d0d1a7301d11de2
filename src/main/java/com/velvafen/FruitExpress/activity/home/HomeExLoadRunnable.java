/*
 * When posted, runs PageHomeEx.loadLocalData, which lets the page defer loading its local data.
 */
package com.velvafen.FruitExpress.activity.home;

class HomeExLoadRunnable implements Runnable {
	final PageHomeEx page;

	HomeExLoadRunnable(PageHomeEx page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loadLocalData();
	}
}
