/*
 * Shows emoji entries as a grid of EmojiconTextViews, one per item. createViewHolder fixes the
 * emoji size at 25dp once per holder, and bindItemView then sets only the text and the background.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.emoji.EmojiconTextView;
import com.velvafen.emoji.entity.Emojicon;

public class EmojiAdapter extends BaseListAdapter {

	public EmojiAdapter(Context act) {
		super(act);
	}
	
	private class EmojiViewHolder extends ViewHolder {
		EmojiconTextView emojiView;
	}

	@Override
	public View bindItemView(int pos, View baseView, boolean fastScroll) {
		EmojiViewHolder holder = (EmojiViewHolder) baseView.getTag();
		Emojicon emoji = (Emojicon) getItem(pos);
		String text = emoji.getEmoji();
		// An entry whose emoji text is "del", in any case, is drawn as an empty cell with the
		// emoji selector background, and other entries show their text on a transparent selector.
		// Both branches set the background, so a recycled cell never keeps the other look.
		if (text.equalsIgnoreCase("del")) {
			holder.emojiView.setText("");
			holder.emojiView.setBackgroundResource(R.drawable.selector_emoji);
		}
		else {
			holder.emojiView.setText(text);
			holder.emojiView.setBackgroundResource(R.drawable.selector_transparent);
		}
		
		return baseView;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.emojicon_item;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		EmojiViewHolder holder = new EmojiViewHolder();
		holder.emojiView = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
		holder.emojiView.setEmojiconSize(FileUtils.dip2px(activity, 25));
		return holder;
	}
}
