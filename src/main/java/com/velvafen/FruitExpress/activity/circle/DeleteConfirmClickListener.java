/*
 * Confirm button of the circle delete dialog: it closes the dialog, then calls the page's onDelete
 * for the position the item listener stored in mPos.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class DeleteConfirmClickListener implements View.OnClickListener {

	final CircleItemClickListener parent;
	final AlertDialogHelper dialog;

	DeleteConfirmClickListener(CircleItemClickListener parent,
			AlertDialogHelper dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.page.onDelete();
	}
}
