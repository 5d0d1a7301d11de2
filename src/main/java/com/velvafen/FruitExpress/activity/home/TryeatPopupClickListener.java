/*
 * Handles the try-eat popup for one fruit. Tag 0 opens its detail page with strId as productId,
 * and tag 1 opens the apply page with the whole fruit serialized under "entity".
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

class TryeatPopupClickListener implements View.OnClickListener {
	final FragmentTryeatList page;
	final ActionSheet dialog;
	final FruitEntity fruit;

	TryeatPopupClickListener(FragmentTryeatList page, ActionSheet dialog, FruitEntity fruit) {
		this.page = page;
		this.dialog = dialog;
		this.fruit = fruit;
	}

	@Override
	public void onClick(View v) {
		// The sheet closes before the switch, so any other tag just closes it.
		dialog.dismiss();
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			Bundle bundle = new Bundle();
			bundle.putString("productId", fruit.strId);
			FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
			break;
		case 1:
			Bundle data = new Bundle();
			data.putSerializable("entity", fruit);
			FileUtils.startActivityWithBundle(page.mContext, PageApplyTrayeat.class, data);
			break;
		default:
			break;
		}
	}
}
