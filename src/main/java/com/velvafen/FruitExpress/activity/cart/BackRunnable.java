/*
 * Runnable wrapper that calls PageCommitOrder.onBack when run.
 */
package com.velvafen.FruitExpress.activity.cart;

class BackRunnable implements Runnable {
	final PageCommitOrder page;
	BackRunnable(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void run() {
		page.onBack();
	}
}
