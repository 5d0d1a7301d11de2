/*
 * Binds each cart row to a FruitEntity: the check icon, name, first image, count, line total,
 * price and struck-through old price, plus a store header when the row starts a new store. Each
 * tap target gets its own listener object that holds this adapter, the entity and often the row's
 * holder. Those listeners change the entity in place, save it through CartDao and report through
 * the CartChangeListener set by setListener. getCheckedFruits reads the same entity objects back,
 * so it reflects every toggle and count change the listeners make.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class CartAdapter extends BaseListAdapter {

	/**
	 * The package's listeners read this field directly and skip the callback while it is null.
	 */
	CartChangeListener listener;
	public void setListener(CartChangeListener listener) {
		this.listener = listener;
	}
	
	public CartAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	@Override
	public View bindItemView(int position, View convertView, boolean imageOnly) {
		CartViewHolder holder = (CartViewHolder) convertView.getTag();
		final FruitEntity fruit = (FruitEntity) getItem(position);
		//是否选中
		holder.checkIcon.setImageResource(fruit.isCheck?R.drawable.ic_cart_check:R.drawable.ic_cart_uncheck);
		// Tapping the whole row toggles the check; taps inside reduce_plus_layout are kept from
		// reaching it by the EmptyClickListener set in createViewHolder.
		convertView.setOnClickListener(new CartCheckClickListener(this,fruit,holder));
		
		//商品名称
		holder.nameText.setText(fruit.name);
		//商品图片
		String imageStr = fruit.imageList != null&&fruit.imageList.size()>0?fruit.imageList.get(0).getDescUrl(2):null;
		volleyHelper.loadImage(imageStr, holder.icon, 0);
		holder.icon.setOnClickListener(new FruitDetailClickListener2(this,fruit));
		//商店分割头
		if(position == 0){
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(fruit.storeEntity.name);
		}else{
			// Headers assume rows are grouped by store: for stores A, A, B the header shows on
			// rows 0 and 2 only. The GONE branch is needed because rows are reused and may still
			// show an earlier header.
			FruitEntity upFruit = (FruitEntity) getItem(position - 1);
			if(upFruit.storeEntity.strId.equalsIgnoreCase(fruit.storeEntity.strId)){
				holder.header.setVisibility(View.GONE);
			}else{
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(fruit.storeEntity.name);
			}
		}
		//商品数量
		holder.countText.setText(fruit.nCount + "");
		//减少
		holder.reduceButton.setOnClickListener(new ReduceClickListener(this,fruit,holder));
		//总合计
		String totalsString = String.format(activity.getString(R.string.string_format_total), Float.parseFloat(fruit.price)*fruit.nCount);
		holder.totalsText.setText(totalsString);
		//增加
		holder.plusButton.setOnClickListener(new PlusClickListener(this,fruit,holder));
		//真实价格
		holder.priceText.setText("￥" + fruit.price);
		//原始价格
		holder.oldPriceText.setText("￥" + fruit.old_price);
		// setFlags replaces all paint flags with anti-aliasing plus strike-through, and it runs on
		// every bind because rows are reused.
		holder.oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		
		//长按购物车Item
		convertView.setOnLongClickListener(new CartItemLongClickListener(this,fruit));
		return convertView;
	}

	/**
	 * Returns the checked entities in list order, or an empty list when none are checked; the cast
	 * assumes every item is a FruitEntity.
	 */
	public List<FruitEntity> getCheckedFruits() {
		List<FruitEntity> checked = new ArrayList<FruitEntity>();
		for (FruitEntity fruit : (List<FruitEntity>) getItems()) {
			if (fruit.isCheck) {
				checked.add(fruit);
			}
		}
		return checked;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_cart_layout;
	}


	@Override
	public ViewHolder createViewHolder(View convertView) {
		CartViewHolder holder = new CartViewHolder();
		holder.checkIcon = (ImageView)convertView.findViewById(R.id.item_check);
		holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
		holder.header = (TextView)convertView.findViewById(R.id.item_header);
		holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
		holder.totalsText = (TextView)convertView.findViewById(R.id.item_totals);
		holder.countText = (TextView)convertView.findViewById(R.id.item_count);
		holder.priceText = (TextView)convertView.findViewById(R.id.item_price);
		holder.oldPriceText = (TextView)convertView.findViewById(R.id.item_oldprice);
		holder.reduceButton = (ImageButton)convertView.findViewById(R.id.btn_reduce);
		holder.plusButton = (ImageButton)convertView.findViewById(R.id.btn_plus);
		//阻断剩下的点击事件
		convertView.findViewById(R.id.reduce_plus_layout).setOnClickListener(new EmptyClickListener(this));
		return holder;
	}

	/**
	 * The listeners here pass false after a check or count change and true after a deletion.
	 */
	public interface CartChangeListener{
		void onCartChanged(boolean isReload);
	}
	
	/**
	 * Filled once per inflated row in createViewHolder and read back from the view's tag in
	 * bindItemView; listeners keep it so they can update the row without a rebind.
	 */
	public class CartViewHolder extends ViewHolder{
		ImageView checkIcon;
		ImageView icon;
		TextView header;
		TextView nameText;
		TextView totalsText;
		TextView countText;
		TextView priceText;
		TextView oldPriceText;
		ImageButton reduceButton;
		ImageButton plusButton;
	}

}
