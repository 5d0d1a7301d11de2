/*
 * Runnable that asks the circle page to load its cached "circle.GetCircleList" data when it runs.
 */
package com.velvafen.FruitExpress.activity.circle;

class CircleCacheLoader implements Runnable {

	final PageCircle page;

	CircleCacheLoader(PageCircle page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loadCache("circle.GetCircleList");
	}
}
