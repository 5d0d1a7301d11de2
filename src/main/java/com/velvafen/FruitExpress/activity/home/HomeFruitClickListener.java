/*
 * Opens the fruit-detail page for a tapped product in the PageHome list, the same flow as on
 * PageHomeEx.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class HomeFruitClickListener implements View.OnClickListener {
	final PageHome page;

	HomeFruitClickListener(PageHome page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The tag carries the adapter position as a string. "0" opens the first item, passing its
		// strId as productId, and a blank tag is ignored.
		String tag = (String) v.getTag();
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
