/*
 * Handles a three-button action sheet on the commit-order page: the sheet is dismissed, tag 0 or 1
 * shares the red pack with that index and redirectUrl, and tag 2 goes back through onBack.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class PayMenuClickListener implements View.OnClickListener {

	final ActionSheet dialog;
	final PageCommitOrder page;
	PayMenuClickListener(PageCommitOrder page,ActionSheet dialog){
		this.page = page;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
		    page.shareRedPack(0, page.redirectUrl);
			break;

		case 1:
		    page.shareRedPack(1, page.redirectUrl);
			break;

		case 2:
		    page.onBack();
			break;

		default:
			break;
		}
	}
}
