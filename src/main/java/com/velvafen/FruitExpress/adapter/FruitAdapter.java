/*
 * Shows fruits as rows of name, price and first image. Every image view gets the row position as
 * its tag and shares itemListener, so the listener can get the row from the tapped view.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class FruitAdapter extends BaseListAdapter {

	public class FruitViewHolder extends ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView priceView;
	}
	
	View.OnClickListener itemListener;
	
	public void setItemListener(View.OnClickListener l) {
		this.itemListener = l;
	}
	
	public FruitAdapter(Context act, VolleyHelper v) {
		super(act, v);
	}

	@Override
	public View bindItemView(int pos, View baseView, boolean fastScroll) {
		FruitViewHolder holder = (FruitViewHolder) baseView.getTag();
		FruitEntity fruit = (FruitEntity) getItem(pos);
		holder.nameView.setText(fruit.name);
		holder.priceView.setText(fruit.price);
		// Only the first image is shown, loaded from getDescUrl(3) with 0 as the placeholder
		// resource. Without images the drawable is cleared, so a recycled row does not keep
		// another fruit's picture.
		if (fruit.imageList.size() > 0) {
			ImageEntity image = fruit.imageList.get(0);
			String url = image.getDescUrl(3);
			volleyHelper.loadImage(url, holder.iconView, 0);
		} else {
			holder.iconView.setImageDrawable(null);
		}
		// The position is stored as a string, e.g. "5" for row 5.
		holder.iconView.setTag(pos + "");
		holder.iconView.setOnClickListener(itemListener);
		return baseView;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_fruit_layout;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		FruitViewHolder holder = new FruitViewHolder();
		holder.iconView = (ImageView) v.findViewById(R.id.item_icon);
		holder.nameView = (TextView) v.findViewById(R.id.item_name);
		holder.priceView = (TextView) v.findViewById(R.id.item_desc);
		return holder;
	}

}
