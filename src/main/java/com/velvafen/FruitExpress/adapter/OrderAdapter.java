/*
 * Lists the fruits of an order with image, name, spec, price and quantity, in one of two layouts
 * chosen by editMode. In edit mode, each row wires plus and minus buttons to listeners that
 * receive this adapter, the item and the row's holder; otherwise the quantity is shown read-only.
 * A tap on the image goes to a listener built with that fruit.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class OrderAdapter extends BaseListAdapter {
	/**
	 * Picks both the row layout and how the count is bound; set it before rows are created, since
	 * getItemLayoutId reads it.
	 */
	boolean editMode = false;

	boolean selectable = false;

	/**
	 * Cart change callback supplied by the owner; it is package-private so the click listeners
	 * given this adapter can reach it.
	 */
	CartAdapter.CartChangeListener listener;

	public OrderAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	public void setListener(CartAdapter.CartChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		OrderViewHolder holder = (OrderViewHolder) view.getTag();
		FruitEntity info = (FruitEntity) getItem(position);
		holder.name.setText(info.name);
		holder.spec.setText(info.spec);
		holder.price.setText("¥" + info.price);
		// Null and empty image lists both fall back to the default drawable.
		if (info.imageList != null && info.imageList.size() > 0) {
			ImageEntity image = info.imageList.get(0);
			String url = image.getDescUrl(2);
			volleyHelper.loadImage(url, holder.icon,
					R.drawable.ic_default_images);
		} else {
			holder.icon.setImageResource(R.drawable.ic_default_images);
		}
		holder.icon.setOnClickListener(new FruitDetailClickListener(this, info));
		if (editMode) {
			holder.count.setText("" + info.nCount);
			holder.reduceButton
					.setOnClickListener(new DecreaseClickListener(this, info,
							holder));
			holder.plusButton
					.setOnClickListener(new IncreaseClickListener(this, info,
							holder));
		} else {
			// Read-only rows prefix the count, so 3 shows as "X3"; edit rows show the bare number.
			holder.count.setText("X" + info.nCount);
		}

		return view;
	}

	public void setEditMode(boolean bEditMode) {
		editMode = bEditMode;
	}

	public void setSelectable(boolean bSelectable) {
		this.selectable = bSelectable;
	}

	@Override
	public int getItemLayoutId() {
		return editMode ? R.layout.item_order_edit_layout
				: R.layout.item_order_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		OrderViewHolder holder = new OrderViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.count = (TextView) view.findViewById(R.id.item_count);
		holder.name = (TextView) view.findViewById(R.id.item_name);
		holder.spec = (TextView) view.findViewById(R.id.item_spec);
		holder.price = (TextView) view.findViewById(R.id.item_price);
		holder.plusButton = (ImageButton) view.findViewById(R.id.btn_plus);
		holder.reduceButton = (ImageButton) view.findViewById(R.id.btn_reduce);
		return holder;
	}

	class OrderViewHolder extends ViewHolder {
		ImageView icon;
		TextView count;
		TextView name;
		TextView spec;
		TextView price;
		ImageButton plusButton;
		ImageButton reduceButton;
	}
}
