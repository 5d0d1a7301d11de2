/*
 * Confirms a cart deletion: it closes the dialog and deletes the entity, reached through the popup
 * and long-click listeners, with CartDao. It then asks for a reload, since the row itself must
 * disappear.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.common.database.CartDao;
import com.velvafen.common.widget.AlertDialogHelper;

class DeleteConfirmClickListener implements View.OnClickListener{

	final CartPopupItemClickListener parent;
	final AlertDialogHelper dialog;
	
	DeleteConfirmClickListener(CartPopupItemClickListener parent,AlertDialogHelper dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		CartDao.deleteFruit(parent.parent.entity);
		//更新购物车总金额
		if(parent.parent.adapter.listener != null){
			parent.parent.adapter.listener.onCartChanged(true);
		}
	}

}
