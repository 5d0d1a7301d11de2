/*
 * Runnable that triggers the circle page's network request when it runs.
 */
package com.velvafen.FruitExpress.activity.circle;

class CircleRequestRunnable implements Runnable {

	final PageCircle page;

	CircleRequestRunnable(PageCircle page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.request();
	}
}
