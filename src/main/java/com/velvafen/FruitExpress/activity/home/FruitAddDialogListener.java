/*
 * Reacts to the add-to-cart popup closing. It marks the detail page's fruit as checked, saves it
 * to the cart store, refreshes the cart count and broadcasts two actions to other screens.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.common.database.CartDao;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.mesh.MeshPopupWindow;

class FruitAddDialogListener implements MeshPopupWindow.DismissCallback {
	final PageFruitDetail page;
	final MeshPopupWindow dialog;

	FruitAddDialogListener(PageFruitDetail page, MeshPopupWindow dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onDismiss() {
		page.fruit.isCheck = true;
		// The count comes from CommonUtils.parseVersionCode applied to the fruit's spec, the same
		// derivation the buy flow uses.
		page.fruit.nCount = CommonUtils.parseVersionCode(page.fruit.spec);
		CartDao.saveFruit(page.fruit);
		page.refreshCartCount();
		CommonUtils.broadcastAction(page.mContext, "notify_main");
		CommonUtils.broadcastAction(page.mContext, "notify_add_fruit");
		// After the cart writes and broadcasts, the dialog is dismissed again 10 ms later through
		// the page handler.
		page.mHandler.postDelayed(new DismissDialogRunnable(this), 10);
	}
}
