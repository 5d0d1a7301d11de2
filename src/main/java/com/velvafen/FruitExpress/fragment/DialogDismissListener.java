/*
 * Click handler that dismisses the dialog it was built with and changes nothing else.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class DialogDismissListener implements View.OnClickListener {

	final MainFragmentActivity activity;
	final AlertDialogHelper dialog;

	DialogDismissListener(MainFragmentActivity activity, AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
