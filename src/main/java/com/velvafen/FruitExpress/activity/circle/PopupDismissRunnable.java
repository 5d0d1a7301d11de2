/*
 * Closes the praise/comment popup held by the given animation listener when it runs.
 */
package com.velvafen.FruitExpress.activity.circle;

class PopupDismissRunnable implements Runnable {

	final PraiseAnimationListener listener;

	PopupDismissRunnable(PraiseAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.popup.dismiss();
	}
}
