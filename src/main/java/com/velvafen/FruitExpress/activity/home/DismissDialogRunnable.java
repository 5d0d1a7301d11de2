/*
 * Closes the popup held by a FruitAddDialogListener when run, so that listener can defer the
 * dismiss through a handler.
 */
package com.velvafen.FruitExpress.activity.home;

class DismissDialogRunnable implements Runnable {
	final FruitAddDialogListener addListener;

	DismissDialogRunnable(FruitAddDialogListener addListener) {
		this.addListener = addListener;
	}

	@Override
	public void run() {
		addListener.dialog.dismiss();
	}
}
