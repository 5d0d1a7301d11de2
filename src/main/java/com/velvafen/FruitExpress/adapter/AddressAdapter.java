/*
 * Binds address entries into rows showing name, phone and address, with a check icon on the entry
 * whose id matches the selected id. Rows reuse a holder that is created once per inflated view and
 * read back from the view's tag.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.CommonUtils;

public class AddressAdapter extends BaseListAdapter {
	/**
	 * Id of the address to mark; null or blank marks no row.
	 */
	private String selectedId;

	public void setSelectedId(String id) {
		selectedId = id;
	}

	public AddressAdapter(Context context) {
		super(context);
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		AddressViewHolder holder = (AddressViewHolder) view.getTag();
		AddressEntity info = (AddressEntity) getItem(position);
		// Matching ignores case, so "A1" and "a1" both check the row. Every other row gets GONE
		// explicitly, because recycled views keep their previous visibility.
		if (CommonUtils.isNotBlank(selectedId)
				&& selectedId.equalsIgnoreCase(info.strId)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		holder.nameView.setText(info.name);
		holder.phoneView.setText(info.phone);
		holder.addressView.setText(info.address);
		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_address_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		AddressViewHolder holder = new AddressViewHolder();
		holder.checkIcon = (ImageView) view.findViewById(R.id.item_check);
		holder.nameView = (TextView) view.findViewById(R.id.item_name);
		holder.phoneView = (TextView) view.findViewById(R.id.item_phone);
		holder.addressView = (TextView) view.findViewById(R.id.item_address);
		return holder;
	}

	private class AddressViewHolder extends ViewHolder {
		ImageView checkIcon;
		TextView nameView;
		TextView phoneView;
		TextView addressView;
	}
}
