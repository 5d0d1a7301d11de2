/*
 * Dispatches the fruit-detail action sheet by the tapped button's tag. Tag 0 opens PageAddFruit
 * with the fruit serialized under "fruit", tag 1 follows the product and tag 2 shares it.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

class FruitDetailActionListener implements View.OnClickListener {
	final PageFruitDetail page;
	final ActionSheet dialog;

	FruitDetailActionListener(PageFruitDetail page, ActionSheet dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The sheet closes before the switch, so it also closes for unknown tags or when a guard
		// fails.
		dialog.dismiss();
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			// Editing and following require isLogin(true) and a loaded fruit, while sharing needs
			// only the fruit.
			if (page.isLogin(true) && page.fruit != null) {
				VolleyHelper.clearCache();
				Bundle data = new Bundle();
				data.putSerializable("fruit", page.fruit);
				FileUtils.startActivityWithBundle(page.mContext, PageAddFruit.class, data);
			}
			break;
		case 1:
			if (page.isLogin(true) && page.fruit != null) {
				page.followProduct();
			}
			break;
		case 2:
			if (page.fruit != null) {
				page.share();
			}
			break;
		default:
			break;
		}
	}
}
