package com.velvafen.FruitExpress.fragment;

class DismissDialogRunnable implements Runnable {

	final MainFragmentActivity activity;

	DismissDialogRunnable(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pushPopup != null) {
			activity.pushPopup.dismiss();
			// Setting the field to null makes a second run do nothing.
			activity.pushPopup = null;
		}
	}
}
