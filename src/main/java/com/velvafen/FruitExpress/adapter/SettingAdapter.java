/*
 * Draws grouped settings rows from SettingItem entries: consecutive rows with the same section
 * value form one group, and each row's header and divider lines depend on its neighbors. Rows can
 * also show a count badge, a description and an arrow. After enableAvatars has been called, they
 * can show an avatar that loads through volleyHelper and opens the full image on tap.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.common.library.base.BaseListAdapter;

public class SettingAdapter extends BaseListAdapter{

		public SettingAdapter(Context context) {
			super(context);
		}

		/**
		 * Once enableAvatars sets this flag it stays on; nothing here clears it.
		 */
		public boolean showAvatar;
		public void enableAvatars() {
			this.showAvatar = true;
		}

        @Override
		public View bindItemView(final int position, View convertView, boolean imageOnly) {
			SettingViewHolder holder = null;
			// A null convertView is returned as null with nothing bound.
			if (convertView != null) {
				System.currentTimeMillis();
				holder = (SettingViewHolder)convertView.getTag();
				
				final SettingItem settingItem = (SettingItem) getItem(position);
				// For sections 1, 1, 2: row 0 shows the header and top line, row 1 hides both, and
				// row 2 shows both again because its section differs from row 1's.
				holder.topLine.setVisibility(View.GONE);
				if(position > 0){
					SettingItem preItemSection = (SettingItem) getItem(position -1);
					if(preItemSection.section == settingItem.section){
						holder.headerSection.setVisibility(View.GONE);
					}else{
						holder.topLine.setVisibility(View.VISIBLE);
						holder.headerSection.setVisibility(View.VISIBLE);
					}
				}else{
					holder.topLine.setVisibility(View.VISIBLE);
					holder.headerSection.setVisibility(View.VISIBLE);
				}
				holder.arrow.setVisibility(settingItem.arrow?View.VISIBLE:View.INVISIBLE);
				
				// The icon is hidden first because rows are reused; only avatar rows with
				// showAvatar set show it, and then the description is hidden in its place.
				holder.icon.setVisibility(View.GONE);
				if (showAvatar) {
					if(settingItem.avatar){
						holder.icon.setVisibility(View.VISIBLE);
						holder.icon.setOnClickListener(new ImageShowClickListener(this,settingItem));
						holder.descText.setVisibility(View.GONE);
						// Without a volleyHelper the icon stays visible, but no image is loaded
						// here.
						if (volleyHelper != null) {
						  String imageUrl = settingItem.url;
						  volleyHelper.loadImage(imageUrl, holder.icon, R.drawable.default_avatar);
						}
					}else{
						holder.descText.setVisibility(View.VISIBLE);
					}
				}
				// If a next row exists and has the same section, the inset padding line shows; if
				// it starts a new section, the full bottom line shows. For sections 1, 1, 2, row 0
				// gets the padding line and row 1 gets the bottom line.
				if(!(getCount() <= position + 1)){
					SettingItem nextItem = (SettingItem) getItem(position + 1);
					if(nextItem.section == settingItem.section){
						holder.paddingLine.setVisibility(View.VISIBLE);
						holder.bottomLine.setVisibility(View.GONE);
					}else{
						holder.bottomLine.setVisibility(View.VISIBLE);
						holder.paddingLine.setVisibility(View.GONE);
					}
				}
				//最后一个Item
				if(getCount() - 1 == position){
					// The last row has no next item for the check above, so it always ends with
					// the bottom line.
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.paddingLine.setVisibility(View.GONE);
				}
				
				holder.nameText.setText(settingItem.name);
				// A count of 0 hides the badge; any other value, negatives included, is shown as
				// text.
				if(settingItem.count == 0){
					holder.countText.setVisibility(View.GONE);
				}else{
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setText(settingItem.count + "");
				}
				holder.descText.setText(settingItem.detail);
			}
			return convertView;
		}

		@Override
		public int getItemLayoutId() {
			return R.layout.item_setting_layout;
		}


		@Override
		public ViewHolder createViewHolder(View convertView) {
			SettingViewHolder holder = new SettingViewHolder();
			holder.headerSection = convertView.findViewById(R.id.header_section);
			holder.topLine = convertView.findViewById(R.id.item_line_top);
			holder.bottomLine = convertView.findViewById(R.id.item_line_bottom);
			holder.paddingLine = convertView.findViewById(R.id.item_line_padding);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.arrow = (ImageView)convertView.findViewById(R.id.item_arrow);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
			holder.descText = (TextView)convertView.findViewById(R.id.item_desc);
			holder.countText = (TextView)convertView.findViewById(R.id.item_count);
			return holder;
		}
		
		public class SettingViewHolder extends ViewHolder{
			View topLine;
			View bottomLine;
			View paddingLine;
			View headerSection;
			ImageView icon;
			ImageView arrow;
			TextView nameText;
			TextView descText;
			TextView countText;
		}
	}
