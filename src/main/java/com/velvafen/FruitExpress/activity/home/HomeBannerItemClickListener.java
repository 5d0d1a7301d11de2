/*
 * Opens the fruit-detail page for a tapped home banner, passing the banner's refId as the
 * productId extra.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class HomeBannerItemClickListener implements AdapterView.OnItemClickListener {
	final PageHome page;

	HomeBannerItemClickListener(PageHome page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The banner is taken from the adapter at the tapped position. A null item is ignored, so
		// nothing is logged or opened.
		BannerItem bannerEntity = (BannerItem) parent.getItemAtPosition(position);
		if (bannerEntity != null) {
			Logger.debug("adv", "onItemClick info.title = " + bannerEntity.title);
			Bundle bundle = new Bundle();
			bundle.putString("productId", bannerEntity.refId);
			FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
		}
	}
}
