/*
 * Deferred task that closes one particular push popup on the main activity.
 */
package com.velvafen.FruitExpress.fragment;

import android.widget.PopupWindow;

class DismissDialogRunnable implements Runnable {

	final MainFragmentActivity activity;
	final PopupWindow popup;

	DismissDialogRunnable(MainFragmentActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void run() {
		// Acts only while this popup is still the current one, so a task left from an older popup
		// never closes a newer one; nulling the field records that no popup is showing.
		if (activity.pushPopup == popup) {
			activity.pushPopup.dismiss();
			activity.pushPopup = null;
		}
	}
}
