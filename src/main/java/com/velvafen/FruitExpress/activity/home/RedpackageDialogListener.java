/*
 * Handles the red-package share sheet. Tags 0 and 1 call shareRedPackage with that same number and
 * the package's mobile, and other tags only close the sheet.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.widget.ActionSheet;

class RedpackageDialogListener implements View.OnClickListener {
	final PageRedpackageSquare page;
	final ActionSheet dialog;
	final RedPackageEntity redPackage;

	RedpackageDialogListener(PageRedpackageSquare page, ActionSheet dialog, RedPackageEntity redPackage) {
		this.page = page;
		this.dialog = dialog;
		this.redPackage = redPackage;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			page.shareRedPackage(0, redPackage.mobile);
			break;
		case 1:
			page.shareRedPackage(1, redPackage.mobile);
			break;
		default:
			break;
		}
	}
}
