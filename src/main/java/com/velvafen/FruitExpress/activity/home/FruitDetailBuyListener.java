/*
 * Handles the buy button on the fruit-detail page. It either refuses the purchase with a toast or
 * opens the order-commit page with the fruit.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.cart.PageCommitOrder;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class FruitDetailBuyListener implements View.OnClickListener {
	final PageFruitDetail page;

	FruitDetailBuyListener(PageFruitDetail page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Nothing to buy until the detail has loaded.
		if (page.fruit == null) return;
		UserEntity userEntity = UserInfoManager.getUserInfo();
		// The checks run in order: first buying from one's own store (user id matched, ignoring
		// case, against the store's user_id), then is_alive 1, then is_alive 2. Login is checked
		// only if none of these match.
		if (page.fruit != null && userEntity != null && page.fruit.storeEntity != null && userEntity.strId.equalsIgnoreCase(page.fruit.storeEntity.user_id)) {
			page.showToast(R.string.string_not_buy_selfs);
		} else if (page.fruit.is_alive == 1) {
			page.showToast(R.string.string_toast_soldempty);
		} else if (page.fruit.is_alive == 2) {
			page.showToast(R.string.string_toast_sold_before);
		} else if (page.isLogin(true) && page.fruit != null) {
			Bundle data = new Bundle();
			// nCount is set from the spec before the fruit is serialized, so the order page
			// receives that count.
			page.fruit.nCount = CommonUtils.parseVersionCode(page.fruit.spec);
			data.putSerializable("fruit", page.fruit);
			FileUtils.startActivityWithBundle(page.mContext, PageCommitOrder.class, data);
		}
	}
}
