/*
 * Lists messages as conversation rows, each showing the content, a formatted time, and the name
 * and avatar of whoever is not the logged-in user. The current user is read from UserInfoManager
 * on every bind.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.MessageEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.FileUtils;

public class MessageAdapter extends BaseListAdapter {
	public MessageAdapter(Context context, VolleyHelper volleyHelper) {
		super(context, volleyHelper);
	}

	@Override
	public View bindItemView(int position, View view, boolean bDump) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		MessageEntity info = (MessageEntity) getItem(position);
		holder.desc.setText(info.content);
		UserEntity currs = UserInfoManager.getUserInfo();
		// Show the other party of the conversation
		if (currs != null && currs.strId.equalsIgnoreCase(info.sender.strId)) {
			holder.name.setText(info.receiver.user_name);
			volleyHelper.loadImage(info.receiver.getAvatar(false), holder.icon,R.drawable.default_avatar);
		} else {
			holder.name.setText(info.sender.user_name);
			volleyHelper.loadImage(info.sender.getAvatar(false), holder.icon,R.drawable.default_avatar);
			
		}
		holder.time.setText(FileUtils.formatDateTimeMinute(info.create_time));
		return view;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_message_layout;
	}

	@Override
	public ViewHolder createViewHolder(View view) {
		MessageViewHolder holder = new MessageViewHolder();
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.name = (TextView) view.findViewById(R.id.item_name);
		holder.desc = (TextView) view.findViewById(R.id.item_desc);
		holder.count = (TextView) view.findViewById(R.id.item_count);
		holder.time = (TextView) view.findViewById(R.id.item_time);
		return holder;
	}

	/**
	 * Holder views are found once per inflated row in createViewHolder and read back from the tag
	 * in bindItemView.
	 */
	public class MessageViewHolder extends ViewHolder {
		ImageView icon;
		TextView name;
		TextView desc;
		TextView count;
		TextView time;
	}
}
