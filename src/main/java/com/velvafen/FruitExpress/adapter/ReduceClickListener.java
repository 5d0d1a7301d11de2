/*
 * Lowers a cart item's count by one, but not below a minimum that CommonUtils.parseVersionCode
 * derives from entity.spec. On each decrease it marks the item checked, saves it and refreshes
 * both the cart totals and the row total, in the same order as the plus listener.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;
import android.widget.Toast;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.utils.CommonUtils;

class ReduceClickListener implements View.OnClickListener{

	final FruitEntity entity;
	final CartAdapter.CartViewHolder holder;
	final CartAdapter adapter;
	
	ReduceClickListener(CartAdapter adapter,FruitEntity entity,CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		int nCount = CommonUtils.parseVersionCode(entity.spec);
		// The check is strictly greater: with a minimum of 3, a count of 4 drops to 3. The next
		// tap at 3 only shows the toast, which names 3 as the minimum quantity.
		if(entity.nCount > nCount){
			entity.isCheck = true;
			holder.checkIcon.setImageResource(R.drawable.ic_cart_check);
			entity.nCount -= 1;
			holder.countText.setText(entity.nCount + "");
			//更新状态
			CartDao.updateFruit(entity);
			//更新购物车总金额
			if(adapter.listener != null){
				adapter.listener.onCartChanged(false);
			}
			//更新单条总计数量信息
			String totalsString = String.format(adapter.activity.getString(R.string.string_format_total), Float.parseFloat(entity.price)*entity.nCount);
			holder.totalsText.setText(totalsString);
		}else{
			Toast.makeText(adapter.activity, "该商品"+nCount+"件起售", Toast.LENGTH_SHORT).show();
		}
	}

}
