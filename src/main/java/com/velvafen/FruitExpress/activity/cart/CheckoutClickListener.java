/*
 * Checkout button on PageCart: opens PageCommitOrder only when the cart list holds at least one
 * checked item, otherwise shows the empty-cart toast.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.utils.FileUtils;

import java.util.ArrayList;

class CheckoutClickListener implements View.OnClickListener {

	final PageCart page;
	CheckoutClickListener(PageCart page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		ArrayList<FruitEntity> datas = GlobalDatas.getCartList(true);
		if (datas == null || datas.size() == 0) {
			page.showToast(R.string.string_toast_cart_null);
		} else {
			// An empty list and a list with nothing checked get the same toast; for example, three
			// items all unchecked give count 0.
			int count = 0;
			for (FruitEntity entity : datas) {
				if (entity.isCheck) {
					count++;
				}
			}
			
			if (count == 0) {
				page.showToast(R.string.string_toast_cart_null);
			} else {
				FileUtils.startActivity(page.mContext, PageCommitOrder.class);
			}
		}

	}
}
