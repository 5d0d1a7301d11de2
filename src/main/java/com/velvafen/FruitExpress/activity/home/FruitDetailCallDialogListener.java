/*
 * Handles the contact sheet on the fruit-detail page. Tag 0 places a phone call to the store's
 * number and tag 1 sends a seller request.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.common.widget.ActionSheet;

class FruitDetailCallDialogListener implements View.OnClickListener {
	final PageFruitDetail page;
	final ActionSheet dialog;

	FruitDetailCallDialogListener(PageFruitDetail page, ActionSheet dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			// ACTION_CALL dials the number directly instead of only opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + page.fruit.storeEntity.phone));
			page.startActivity(intent);
			break;
		case 1:
			page.requestSeller();
			break;
		default:
			break;
		}
	}
}
