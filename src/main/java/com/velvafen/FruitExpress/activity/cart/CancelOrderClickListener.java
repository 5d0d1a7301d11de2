/*
 * Dismisses the given dialog, then finishes the commit-order page; dismissing first keeps the
 * dialog from outliving its activity.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class CancelOrderClickListener implements View.OnClickListener {
	final PageCommitOrder page; 
	final AlertDialogHelper dialog;
	CancelOrderClickListener(PageCommitOrder page, AlertDialogHelper dialog){
		this.page = page;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		page.finish();
	}
}
