/*
 * From the fruit-detail page, opens the red-package square screen on any click, passing no extras.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class RedpackageSquareClickListener implements View.OnClickListener {
	final PageFruitDetail page;

	RedpackageSquareClickListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		FileUtils.startActivity(page.mContext, PageRedpackageSquare.class);
	}
}
