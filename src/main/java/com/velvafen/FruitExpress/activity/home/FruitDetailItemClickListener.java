/*
 * Handles taps on fruit-detail list rows. Only the row at position 4, and only when the store has
 * a non-blank phone, passes its test.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.common.utils.CommonUtils;

class FruitDetailItemClickListener implements AdapterView.OnItemClickListener {
	final PageFruitDetail page;

	FruitDetailItemClickListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The store row is checked but no action is taken.
		if (position == 4 && CommonUtils.isNotBlank(page.fruit.storeEntity.phone)) {
		}
	}
}
