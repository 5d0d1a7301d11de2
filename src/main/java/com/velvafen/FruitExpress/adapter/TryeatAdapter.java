/*
 * Lists Tryeat entries, each showing the fruit's name, a status label, its first image and a gift
 * badge, and opening the fruit's detail page when the row is tapped.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.TryeatEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

public class TryeatAdapter extends BaseListAdapter {
	public TryeatAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		TryeatViewHolder holder = (TryeatViewHolder) view.getTag();
		TryeatEntity info = (TryeatEntity) getItem(position);
		holder.name.setText(info.mFruitEntity.name);
		// The array is read from resources on each bind. Status is used directly as an index, so
		// status 0 shows the first label, and it must be within the array's length.
		String[] array = activity.getResources().getStringArray(
				R.array.tryeat_array);
		holder.status.setText(array[info.status]);

		// Only the first image is loaded. With no images the icon is cleared.
		if (info.mFruitEntity.imageList != null
				&& info.mFruitEntity.imageList.size() > 0) {
			ImageEntity image = info.mFruitEntity.imageList.get(0);
			String url = image.getDescUrl(1);
			volleyHelper.loadImage(url, holder.icon, 0);
		} else {
			holder.icon.setImageDrawable(null);
		}
		// A new listener is set on the whole row at every bind, so a recycled row opens the item
		// it now shows.
		view.setOnClickListener(new TryeatClickListener(this, info));
		// The gift view is optional: the lookup in createViewHolder yields null when the layout
		// lacks item_gift, and then the badge is skipped.
		if (holder.gift != null)
			holder.gift.setVisibility(CommonUtils
					.isNotBlank(info.mFruitEntity.gift) ? View.VISIBLE
					: View.GONE);
		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_fruit_tryeat_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		TryeatViewHolder holder = new TryeatViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.name = (TextView) view.findViewById(R.id.item_name);
		holder.status = (TextView) view.findViewById(R.id.item_status);
		holder.time = (TextView) view.findViewById(R.id.item_time);
		holder.gift = (TextView) view.findViewById(R.id.item_gift);
		return holder;
	}

	public class TryeatViewHolder extends ViewHolder {
		ImageView icon;
		TextView name;
		TextView status;
		TextView time;
		TextView gift;
	}
}
