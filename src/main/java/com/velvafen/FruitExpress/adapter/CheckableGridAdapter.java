/*
 * Shows grid images with a check mark whose state comes from a pluggable filter, re-evaluated each
 * time a cell is bound. The static bindCheckState lets other code refresh one cell's mark without
 * going through the adapter.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CheckItem;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class CheckableGridAdapter extends BaseListAdapter {
	private CheckFilter filter;

	public void setFilter(CheckFilter filter) {
		this.filter = filter;
	}

	public CheckableGridAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	/**
	 * Needs a view whose tag is a GridViewHolder. The mark image always updates, but the picture
	 * is reloaded only when bForce is true, so a caller toggling a selection can pass false and
	 * skip the reload.
	 */
	public static void bindCheckState(View view, VolleyHelper helper,
			Context context, CheckItem checkItem, boolean bForce) {
		GridViewHolder holder = (GridViewHolder) view.getTag();
		holder.checkBox
				.setBackgroundResource((checkItem.isCheck ? R.drawable.ic_select_gou_sel
						: R.drawable.ic_select_gou_nor));
		if (bForce) {
			helper.loadImage(checkItem.getPath(), holder.icon,
					R.drawable.ic_default_image);
		}
	}

	public void reset() {

	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		GridViewHolder holder = (GridViewHolder) view.getTag();
		CheckItem item = (CheckItem) getItem(position);
		// The filter overwrites the item's isCheck on every bind; with no filter, every item is
		// shown unchecked.
		item.isCheck = filter != null ? filter.accept(item) : false;
		bindCheckState(view, volleyHelper, activity, item, true);
		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_grid_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		GridViewHolder holder = new GridViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.checkBox = (ImageView) view.findViewById(R.id.item_check);
		return holder;
	}

	public class GridViewHolder extends ViewHolder {
		ImageView icon;
		ImageView checkBox;
	}

	public interface CheckFilter {
		public boolean accept(CheckItem info);
	}
}
