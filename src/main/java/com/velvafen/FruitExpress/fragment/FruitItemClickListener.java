/*
 * Click handler shared across list rows that works out which fruit was tapped from a position
 * string stored as a tag on the row's icon view. It then opens that fruit's detail page with its
 * strId as "productId".
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class FruitItemClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	FruitItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		View v1 = v.findViewById(R.id.item_icon2);
		// Rows carry either item_icon2 or item_icon; item_icon2 is checked first.
		if (v1 == null) {
			v1 = v.findViewById(R.id.item_icon);
		}

		String s = (String) v1.getTag();
		// A blank tag opens nothing; a tag of "3" selects adapter item 3.
		if (CommonUtils.isNotBlank(s)) {
			int pos = Integer.parseInt(s);

			FruitEntity entity = (FruitEntity) fragment.mMyAdapter.getItem(pos);
			Bundle bundle = new Bundle();
			bundle.putString("productId", entity.strId);
			FileUtils.startActivityWithBundle(fragment.mContext, PageFruitDetail.class, bundle);
		}
	}
}
