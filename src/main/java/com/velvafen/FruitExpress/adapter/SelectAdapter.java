/*
 * Lists plain strings and puts a check mark on the row whose position equals selectedIndex. The
 * index starts at 0, so the first row is marked. setSelectedIndex only stores the position; rows
 * show the change the next time they are bound.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.BaseListAdapter;

public class SelectAdapter extends BaseListAdapter{

		private int selectedIndex = 0;
		
		public SelectAdapter(Context context) {
			super(context);
		}

		public void setSelectedIndex(int position) {
			this.selectedIndex = position;
		}

        @Override
		public View bindItemView(int position, View convertView, boolean imageOnly) {
			SelectViewHolder holder = (SelectViewHolder) convertView.getTag();
			// The icon is set on every bind so that reused rows drop an old mark.
			holder.checkIcon.setImageResource(position==selectedIndex?R.drawable.ic_select_gou_sel:R.drawable.ic_select_gou_nor);
			// Items must be Strings or this cast fails.
			String str = (String) getItem(position);
			holder.nameText.setText(str);
			return convertView;
		}

		@Override
		public int getItemLayoutId() {
			return R.layout.item_visible_layout;
		}


		@Override
		public ViewHolder createViewHolder(View convertView) {
			SelectViewHolder holder = new SelectViewHolder();
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.item_check);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
			return holder;
		}
		
		private class SelectViewHolder extends ViewHolder{
			ImageView checkIcon;
			TextView nameText;
		}
	}
