/*
 * Adapter for setting rows built from item_detai_new_layout, each holding a name and a description
 * text view. createViewHolder finds both views once per row, and bindItemView reads them back from
 * the row's tag.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class SettingAdapter2 extends BaseListAdapter {

	public SettingAdapter2(Context act, 
			VolleyHelper v) {
		super(act, v);
	}
	
	public class SettingViewHolder extends ViewHolder {
		TextView nameView;
		TextView descView;
	}

	@Override
	public View bindItemView(int pos, View baseView, boolean fastScroll) {
		SettingViewHolder holder = (SettingViewHolder) baseView.getTag();
		SettingItem setting = (SettingItem) getItem(pos);
		return baseView;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_detai_new_layout;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		// The casts assume the layout defines item_name and item_desc as TextViews.
		SettingViewHolder holder = new SettingViewHolder();
		holder.nameView = (TextView) v.findViewById(R.id.item_name);
		holder.descView = (TextView) v.findViewById(R.id.item_desc);
		return holder;
	}

}
