/*
 * Lists image folders as rows with a thumbnail, the folder name and its image count in brackets,
 * e.g. "(12)". Each thumbnail comes from the folder's getUrl through the shared Volley helper,
 * with a default image shown while it loads.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.mine.PageGalleryPicker;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class GalleryAdapter extends BaseListAdapter {
	public GalleryAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
		PageGalleryPicker.ImageFolder folder = (PageGalleryPicker.ImageFolder) getItem(position);
		// Only the last row shows the full-width bottom line, and every other row shows the padded
		// separator instead, so the list ends on a full line. Both views are set each time because
		// rows are recycled.
		if ((getCount() - 1) == position) {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.paddingLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
			holder.paddingLine.setVisibility(View.VISIBLE);
		}
		holder.name.setText(folder.fileName);
		holder.desc.setText("(" + folder.count + ")");
		volleyHelper.loadImage(folder.getUrl(), holder.icon,
				R.drawable.ic_default_image);

		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_gallery_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		GalleryViewHolder holder = new GalleryViewHolder();
		holder.bottomLine = view.findViewById(R.id.item_line_bottom);
		holder.paddingLine = view.findViewById(R.id.item_line_padding);
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.name = (TextView) view.findViewById(R.id.item_name);
		holder.desc = (TextView) view.findViewById(R.id.item_desc);
		return holder;
	}

	/**
	 * Views found once in createViewHolder and kept on the row's tag.
	 */
	public class GalleryViewHolder extends ViewHolder {
		View bottomLine;
		View paddingLine;
		ImageView icon;
		TextView name;
		TextView desc;
	}
}
