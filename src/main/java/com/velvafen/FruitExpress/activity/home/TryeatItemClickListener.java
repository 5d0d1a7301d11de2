/*
 * Shows the try-eat popup for a tapped row in FragmentTryeatList.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;

class TryeatItemClickListener implements View.OnClickListener {
	final FragmentTryeatList list;

	TryeatItemClickListener(FragmentTryeatList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// The row's position comes from the tag on its item_icon child. A missing icon or a blank
		// tag means the tap is ignored, and "1" picks adapter item 1.
		View iconView = v.findViewById(R.id.item_icon);
		if (iconView != null) {
			String tag = (String) iconView.getTag();
			if (CommonUtils.isNotBlank(tag)) {
				int position = Integer.parseInt(tag);
				@SuppressWarnings("unchecked")
				FruitEntity entity = (FruitEntity) list.mMyAdapter.getItem(position);
				list.showTryeatPopup(entity);
			}
		}
	}
}
