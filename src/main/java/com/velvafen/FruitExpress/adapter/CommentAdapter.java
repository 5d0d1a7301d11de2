/*
 * Binds one post's comments as rows with the commenter's name and the content, which is padded
 * with leading spaces about as wide as the name. Name taps open the commenter's user page. Content
 * taps go through CommentClickListener to itemListener, which reads position as well, so the
 * creating adapter must set both before any click.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.emoji.EmojiconTextView;

public class CommentAdapter extends BaseListAdapter {

	View.OnClickListener itemListener;
	
	public void setItemListener(View.OnClickListener l) {
		this.itemListener = l;
	}
	
	public class CommentViewHolder extends ViewHolder {
		EmojiconTextView userNameView;
		TextView contentView;
	}
	
	public CommentAdapter(Context act) {
		super(act);
	}
	
	/**
	 * Row index of the owning post, read by CommentClickListener when it builds the tapped view's
	 * id.
	 */
	public int position;

	@Override
	public View bindItemView(int pos, View baseView, boolean fastScroll) {
		CommentViewHolder holder = (CommentViewHolder) baseView.getTag();
		final CircleCommentEntity ci = (CircleCommentEntity) getItem(pos);
		String text = ci.user_name + ":";
		holder.userNameView.setText(text);
		// Writes this row's index into the comment entity itself.
		ci.pos = pos;
		holder.userNameView.setEmojiconSize(FileUtils.dip2px(activity, 24));
		holder.userNameView.setOnClickListener(new CommentUserClickListener(this, ci)); //click to new page
		
		/**
		 * set whitespace of content
		 */
		String white = " ";
		// getTextBounds measures inked pixels, so a lone space can measure 0; the 4dp fallback
		// then prevents division by zero below.
		int witchWidth=measureTextWidth(white,holder.contentView.getTextSize());
		if(witchWidth==0){
			witchWidth=FileUtils.dip2px(activity, 4);
		}
		int nameTextLength = measureTextWidth(text, holder.contentView.getTextSize());
		String prefix = "   ";
		// The number of spaces is the name width divided by one space's width, plus one, and three
		// prefix spaces follow; e.g. a 90px name with 6px spaces gives 15 + 1 = 16 spaces, then
		// the prefix, then the content.
		int whiteSize=nameTextLength/witchWidth;
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<whiteSize+1;i++){
			sb.append(white);
		}
		
		sb.append(prefix).append(ci.content);
		holder.contentView.setText(sb);
		holder.contentView.setOnClickListener(new CommentClickListener(this, ci));
		return baseView;
	}
	
	 /**
	  * Returns the width, in pixels, of the text's bounding box drawn at the given size.
	  */
	 private int measureTextWidth (String text, float textSize) {
 		Paint paint = new Paint();
 		paint.setTextSize(textSize);
 		Rect foregroundRect = new Rect();
         paint.getTextBounds(text, 0, text.length(), foregroundRect);
         return foregroundRect.width();
 	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_circle_comment_layout;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		CommentViewHolder holder = new CommentViewHolder();
		holder.userNameView = (EmojiconTextView) v.findViewById(R.id.item_name);
		holder.contentView = (TextView) v.findViewById(R.id.item_desc);
		return holder;
	}

}
