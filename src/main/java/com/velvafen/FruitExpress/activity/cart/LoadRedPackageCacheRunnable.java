/*
 * Loads PageSelectRedpackage's cached red packages under the same key its network request is named
 * by.
 */
package com.velvafen.FruitExpress.activity.cart;

class LoadRedPackageCacheRunnable implements Runnable {
	final PageSelectRedpackage page;
	LoadRedPackageCacheRunnable(PageSelectRedpackage page){
		this.page = page;
	}
	@Override
	public void run() {
		page.loadCache("redpackage.GetRedPackage");
	}
}
