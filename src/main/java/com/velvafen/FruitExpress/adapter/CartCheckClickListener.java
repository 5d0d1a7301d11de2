/*
 * Toggles a cart item's checked flag when its row is tapped and updates the check icon in the
 * captured holder. It then saves the entity with CartDao.updateFruit and asks the adapter's
 * listener to refresh totals without a reload.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.database.CartDao;

class CartCheckClickListener implements View.OnClickListener{

	final CartAdapter adapter;
	final FruitEntity entity;
	final CartAdapter.CartViewHolder holder;
	
	CartCheckClickListener(CartAdapter adapter,FruitEntity entity,CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		entity.isCheck = !entity.isCheck;
		holder.checkIcon.setImageResource(entity.isCheck?R.drawable.ic_cart_check:R.drawable.ic_cart_uncheck);
		//更新状态
		CartDao.updateFruit(entity);
		//更新购物车总金额
		if(adapter.listener != null){
			adapter.listener.onCartChanged(false);
		}
	}

}
