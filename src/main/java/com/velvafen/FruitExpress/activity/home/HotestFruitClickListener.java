/*
 * Opens the fruit-detail page for a tapped row in PageHotestList.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class HotestFruitClickListener implements View.OnClickListener {
	final PageHotestList page;

	HotestFruitClickListener(PageHotestList page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The position is read from the tag on the row's item_icon child, not from the row itself.
		// If that child is missing or its tag is blank, the tap is ignored. A tag of "2" opens
		// item 2 by its strId.
		View iconView = v.findViewById(R.id.item_icon);
		if (iconView != null) {
			String tag = (String) iconView.getTag();
			if (CommonUtils.isNotBlank(tag)) {
				int position = Integer.parseInt(tag);
				@SuppressWarnings("unchecked")
				FruitEntity entity = (FruitEntity) page.mMyAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("productId", entity.strId);
				FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
			}
		}
	}
}
