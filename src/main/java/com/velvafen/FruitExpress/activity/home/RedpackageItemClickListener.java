/*
 * Shows the share popup for a tapped red package on PageRedpackageSquare.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.Logger;

class RedpackageItemClickListener implements AdapterView.OnItemClickListener {
	final PageRedpackageSquare page;

	RedpackageItemClickListener(PageRedpackageSquare page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug(page.TAG, "arg2 = " + position);
		// The adapter index is the list position minus one, so position 1 maps to item 0. A null
		// item shows no popup.
		RedPackageEntity entity = (RedPackageEntity) page.mMyAdapter.getItem(position - 1);
		if (entity != null) {
			page.showSharePopup(entity);
		}
	}
}
