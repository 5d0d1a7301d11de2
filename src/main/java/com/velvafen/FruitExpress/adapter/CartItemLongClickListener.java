/*
 * Opens an ActionSheet over the long-pressed cart row, built from popup_cart_layout with delete
 * buttons. Its button taps go to CartPopupItemClickListener, which reads this listener's adapter
 * and entity.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.widget.ActionSheet;

class CartItemLongClickListener implements View.OnLongClickListener{

	final CartAdapter adapter;
	final FruitEntity entity;
	
	CartItemLongClickListener(CartAdapter adapter,FruitEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public boolean onLongClick(View v) {
		ActionSheet popup = new ActionSheet(adapter.activity);
		popup.setButtonClickListener(new CartPopupItemClickListener(this,popup));
		popup.inflateLayout(R.layout.popup_cart_layout, ActionSheet.MSG_DELETE_BUTTONS);
		popup.show(v);
		// Returning true consumes the long press, so the row's click listener doesn't also toggle
		// the check.
		return true;
	}

}
