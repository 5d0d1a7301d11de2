/*
 * Shows fruit entries two per row, pairing items 2p and 2p+1 in row p, with name, yuan-marked
 * price, struck-through old price, gift badge and first image. Each cell's icon stores its item
 * index as a string tag and receives the owner's click listener, so the clicked view itself tells
 * which fruit was tapped.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

public class HomeGridAdapter extends BaseListAdapter {
	View.OnClickListener clickListener;

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public HomeGridAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	// Two fruits are shown per row
	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up: 7 items give 4 rows, and 0 items or a
		// null list give 0.
		if (items == null)
			return 0;
		int n = items.size();
		return (n % 2 == 0 ? n / 2 : n / 2 + 1);
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		HomeRowHolder holder = (HomeRowHolder) view.getTag();
		// The left cell takes the even index; row 3 shows items 6 and 7.
		int n = position * 2;
		FruitEntity info = (FruitEntity) getItem(n);
		
		holder.name1.setText(info.name);
		holder.price1.setText("￥" + info.price);
		holder.oldPrice1.setText("￥" + info.old_price);
		// setFlags replaces every paint flag, so only strike-through and anti-aliasing remain on
		// the old price.
		holder.oldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		holder.gift1.setVisibility(CommonUtils.isNotBlank(info.gift) ? View.VISIBLE : View.GONE);
		// Only the first image is loaded; with none, a default drawable replaces whatever a
		// recycled row was showing.
		if (info.imageList.size() > 0) {
			ImageEntity image = info.imageList.get(0);
			String url = image.getDescUrl(3);
			volleyHelper.loadImage(url, holder.icon1, 0);
		} else {
			holder.icon1.setImageResource(R.drawable.ic_default_images);
		}
		// Tag and listener are both set on the icon, so the listener receives the icon and can
		// parse the tag, e.g. "6", into the item index.
		holder.icon1.setTag("" + n);
		holder.icon1.setOnClickListener(clickListener);

		// An odd count leaves the last row's right cell empty: with 7 items, row 3 has n+1 = 7,
		// which is not below 7, so that cell is made INVISIBLE. It keeps its space, so the left
		// cell keeps its width.
		if (n + 1 < items.size()) {
			holder.rowLayout2.setVisibility(View.VISIBLE);
			info = (FruitEntity) getItem(n + 1);
			holder.name2.setText(info.name);
			holder.price2.setText("￥" + info.price);
			holder.oldPrice2.setText("￥" + info.old_price);
			holder.oldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			if (info.imageList.size() > 0) {
				ImageEntity image = info.imageList.get(0);
				String url = image.getDescUrl(3);
				volleyHelper.loadImage(url, holder.icon2, 0);
			} else {
				holder.icon2.setImageResource(R.drawable.ic_default_images);
			}
			holder.icon2.setTag("" + (n + 1));
			holder.icon2.setOnClickListener(clickListener);
			holder.gift2.setVisibility(CommonUtils.isNotBlank(info.gift) ?
					View.VISIBLE : View.GONE);
		} else {
			holder.rowLayout2.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_fruit_home;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		HomeRowHolder holder = new HomeRowHolder();
		holder.icon1 = (ImageView) view.findViewById(R.id.item_icon);
		holder.name1 = (TextView) view.findViewById(R.id.item_name);
		holder.price1 = (TextView) view.findViewById(R.id.item_price);
		holder.oldPrice1 = (TextView) view.findViewById(R.id.item_oldprice);
		holder.icon2 = (ImageView) view.findViewById(R.id.item_icon2);
		holder.name2 = (TextView) view.findViewById(R.id.item_name2);
		holder.price2 = (TextView) view.findViewById(R.id.item_price2);
		holder.oldPrice2 = (TextView) view.findViewById(R.id.item_oldprice2);
		holder.rowLayout1 = view.findViewById(R.id.item_layout);
		holder.rowLayout2 = view.findViewById(R.id.item_layout2);
		holder.gift1 = (TextView)view.findViewById(R.id.item_gift1);
		holder.gift2 = (TextView)view.findViewById(R.id.item_gift2);
		return holder;
	}

	public class HomeRowHolder extends ViewHolder {
		View rowLayout1, rowLayout2;
		ImageView icon1;
		TextView name1;
		TextView price1;
		TextView oldPrice1;
		ImageView icon2;
		TextView name2;
		TextView price2;
		TextView oldPrice2;
		TextView gift1;
		TextView gift2;
	}
}
