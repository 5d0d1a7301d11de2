/*
 * Handles taps on a cart item's action sheet: the sheet is dismissed first, then the button's tag
 * picks the action. Tag 0 opens PageFruitDetail with the item's id as productId. Tag 1 prepares a
 * confirmation dialog that names the item, and that dialog's button 1 runs
 * DeleteConfirmClickListener.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AlertDialogHelper;

class CartPopupItemClickListener implements View.OnClickListener{
	
	final ActionSheet popup;
	final CartItemLongClickListener parent;
	
	CartPopupItemClickListener(CartItemLongClickListener parent,ActionSheet popup) {
		this.parent = parent;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		Bundle bun = null;
		// Buttons must carry tags whose text is an integer; any number other than 0 or 1 does
		// nothing beyond the dismiss.
		switch(Integer.valueOf(v.getTag().toString())){
			case 0: //查看详情
				bun = new Bundle();
				bun.putString("productId", parent.entity.strId);
				FileUtils.startActivityWithBundle(parent.adapter.activity, PageFruitDetail.class, bun);
				break;
			case 1: //删除
				AlertDialogHelper alert = new AlertDialogHelper(parent.adapter.activity);
				alert.setContentLayout(R.layout.layout_for_exit);
				alert.setContentText(String.format(parent.adapter.activity.getString(R.string.string_format_delete_fruit), parent.entity.name));
				alert.setButtonListener(1, new DeleteConfirmClickListener(this,alert));
				break;
		}
	}

}
