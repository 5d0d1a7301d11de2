/*
 * Binds circle posts into list rows, each showing author, text, address, time with an optional
 * client tag, a photo grid, a praise grid and a nested comment list. createViewHolder finds the
 * row's views once, and bindItemView fills them for one post and wires listeners at bind time. The
 * avatar and photo taps navigate directly through small listener classes. The comment button,
 * praise names and delete link all share itemListener, and nested comment taps go to
 * commentListener, so both must be set before rows are bound. Row controls carry ids built from
 * the row position, such as 1000 + pos for the comment button and 5000 + pos for delete.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.FixGridLayout;
import com.velvafen.common.widget.NoScrollGridView;
import com.velvafen.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseListAdapter {

	/**
	 * Shared by the comment button, every praise name and the delete link; views keep the value
	 * they got when bound, so set it before binding.
	 */
	View.OnClickListener itemListener;
	
	public void setItemListener(View.OnClickListener l) {
		this.itemListener = l;
	}
	
	/**
	 * Handed to each row's nested CommentAdapter, which passes comment content taps on to it.
	 */
	View.OnClickListener commentListener;
	
	public void setCommentListener(View.OnClickListener l) {
		this.commentListener = l;
	}
	
	public CircleAdapter(Context act, VolleyHelper v) {
		super(act, v);
	}
	
	/**
	 * Holds the views of one item_circle_layout row, found once in createViewHolder so binding
	 * avoids repeated lookups.
	 */
	private class CircleViewHolder extends ViewHolder {
		ImageView avatar;
		TextView nameView;
		TextView descView;
		TextView addressView;
		TextView timeView;
		TextView deleteView;
		Button commentButton;
		NoScrollGridView photosGrid;
		FixGridLayout praiseGrid;
		NoScrollListView commentList;
		View praiseCommentLayout;
		View triangleArrow;
		View praiseTag;
		View praiseLine;
	}
	
	/**
	 * Builds the URL list from getDescUrl(0) of every image, in order, and opens the photo browser
	 * with it as "list" and the tapped index as "pos"; e.g. a tap on the second of three images
	 * passes three URLs and pos 1.
	 */
	final void openPhotoBrowser(List<ImageEntity> data, int pos) {
		ArrayList<String> imageList = new ArrayList<String>();
		for (ImageEntity image : data) {
			String imageUrl = image.getDescUrl(0);
			imageList.add(imageUrl);
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("list", imageList);
		bundle.putInt("pos", pos);
		FileUtils.startActivityWithBundle(activity, PagePhotoBrownser.class, bundle);
	}

	@Override
	public View bindItemView(final int pos, final View baseView, boolean fastScroll) {
		// A null view yields null, and a view whose tag is not a CircleViewHolder is returned
		// untouched, so only rows built by createViewHolder are filled.
		if (baseView == null) return null;
		if (!(baseView.getTag() instanceof CircleViewHolder)) return baseView;
		
		CircleViewHolder holder = (CircleViewHolder) baseView.getTag();
		// The row id is 99000000 plus the position, e.g. row 4 gets 99000004.
		baseView.setId(99000000 + pos);
		final CircleEntity ci = (CircleEntity) getItem(pos);
		holder.nameView.setText(ci.user.user_name);
		// Content and address hide their views when blank, so a recycled row never keeps the
		// previous post's text.
		if(CommonUtils.isNotBlank(ci.content)) {
			holder.descView.setVisibility(View.VISIBLE);
			holder.descView.setText(ci.content);
		} else {
			holder.descView.setVisibility(View.GONE);
		}
		if(CommonUtils.isNotBlank(ci.address)) {
			holder.addressView.setVisibility(View.VISIBLE);
			holder.addressView.setText(ci.address);
		} else {
			holder.addressView.setVisibility(View.GONE);
		}
		String time = FileUtils.formatDateTimeMinute(ci.create_time);
		// Appends the client name after three spaces inside a colored font tag and renders the
		// whole string through Html.fromHtml; without a client only the formatted time is shown.
		if(CommonUtils.isNotBlank(ci.client)) {
			String client = "   <font color=\"#8DB6CD\">" + ci.client + "</font>";
			String text = time +client;
			holder.timeView.setText(Html.fromHtml(text));
		} else {
			holder.timeView.setText(time);
		}
		// A new listener on each bind ties the avatar to this row's post, so a recycled view does
		// not open the previous author.
		holder.avatar.setOnClickListener(new AvatarClickListener(this, ci));
		
		// Resets the avatar to the default first, so during fast scroll, when no image is loaded,
		// the row shows the default.
		holder.avatar.setImageResource(R.drawable.default_avatar);
		// Remote avatar loading and the photo grid setup run only when not fast scrolling.
		if (!fastScroll) {
			String icon = ci.user.getAvatar(false);
			volleyHelper.loadImage(icon, holder.avatar, R.drawable.default_avatar);
			
			if (ci.imageList != null && ci.imageList.size() > 0) {
				holder.photosGrid.setVisibility(View.VISIBLE);
				// A fresh PhotoAdapter on each bind holds this post's images, and its item clicks
				// open the browser at the tapped index.
				PhotoAdapter pa = new PhotoAdapter(activity, volleyHelper);
				holder.photosGrid.setAdapter(pa);
				pa.addItems(ci.imageList);
				holder.photosGrid.setOnItemClickListener(new PhotoItemClickListener(this, ci));
			}
			else {
				holder.photosGrid.setVisibility(View.GONE);
				holder.photosGrid.setAdapter(null);
			}
		}
		
		// The whole praise-and-comment block is hidden when the post has neither praises nor
		// comments.
		if (ci.followList.size() == 0 && ci.commentList.size() == 0) {
			holder.praiseCommentLayout.setVisibility(View.GONE);
		}
		else {
			holder.praiseCommentLayout.setVisibility(View.VISIBLE);
			// Clears cells left from an earlier binding of this recycled row before this post's
			// praise names are added.
			holder.praiseGrid.removeAllViews();
			if (ci.followList != null && ci.followList.size() > 0) {
				holder.praiseGrid.setVisibility(View.VISIBLE);
				holder.praiseTag.setVisibility(View.VISIBLE);
				holder.praiseGrid.setCellHeight(FileUtils.dip2px(activity, 25));
				for (int i = 0; i < ci.followList.size(); i++) {
					UserEntity follow = ci.followList.get(i);
					View convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_praise_layout, null);
					TextView praiseName = (TextView) convertView
							.findViewById(R.id.item_name);
					praiseName.setText(follow.user_name);
					// Each praise cell gets id 2000 plus its index and the praising user's strId
					// as tag, e.g. the third name gets id 2002; itemListener receives that view on
					// a tap.
					convertView.setId(i + 2000);
					convertView.setTag(follow.strId);
					convertView.setOnClickListener(itemListener);
					holder.praiseGrid.addView(convertView);
				}
			}
			else {
				holder.praiseGrid.setVisibility(View.GONE);
				holder.praiseTag.setVisibility(View.GONE);
			}
			
			if (ci.commentList != null && ci.commentList.size() > 0) {
				holder.commentList.setVisibility(View.VISIBLE);
				// Each bind builds a new CommentAdapter and records this row's position in it;
				// CommentClickListener uses that position to set the tapped view's id.
				CommentAdapter adapter = new CommentAdapter(activity);
				adapter.position = pos;
				holder.commentList.setAdapter(adapter);
				adapter.addItems(ci.commentList);
				adapter.setItemListener(commentListener);
			}
			else {
				holder.commentList.setVisibility(View.GONE);
				holder.commentList.setAdapter(null);
			}
			
			// The divider between praises and comments shows only when both lists are non-empty.
			if (ci.followList.size()==0||ci.commentList.size()==0) {
				holder.praiseLine.setVisibility(View.GONE);
			}
			else {
				holder.praiseLine.setVisibility(View.VISIBLE);
			}
		}
		
		//deal with operations
		holder.commentButton.setId(pos + 1000);
		// The comment button's id is 1000 plus the position, e.g. 1007 for row 7, and it shares
		// itemListener with the praise cells and the delete link.
		holder.commentButton.setOnClickListener(itemListener);
		UserEntity user = UserInfoManager.getUserInfo();
		// Delete is hidden first and shown only when the signed-in user's strId matches the
		// author's, ignoring case, so recycled rows never keep a delete link. With no signed-in
		// user it stays hidden, and when shown its id is 5000 plus the position.
		holder.deleteView.setVisibility(View.GONE);
		if (user != null && user.strId.equalsIgnoreCase(ci.user.strId)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setId(pos + 5000);
			holder.deleteView.setOnClickListener(itemListener);
		}
		
		return baseView;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_circle_layout;
	}

	@Override
	public ViewHolder createViewHolder(View v) {
		// The casts assume item_circle_layout declares these ids with these view types.
		CircleViewHolder holder = new CircleViewHolder();
		holder.avatar = (ImageView) v.findViewById(R.id.item_icon);
		holder.nameView = (TextView) v.findViewById(R.id.item_name);
		holder.descView = (TextView) v.findViewById(R.id.item_desc);
		holder.addressView = (TextView) v.findViewById(R.id.item_address);
		holder.timeView = (TextView) v.findViewById(R.id.item_time);
		holder.deleteView = (TextView) v.findViewById(R.id.item_delete);
		holder.commentButton = (Button) v.findViewById(R.id.item_coment_pressed);
		holder.photosGrid = (NoScrollGridView) v.findViewById(R.id.item_photos_grid);
		holder.praiseGrid = (FixGridLayout) v.findViewById(R.id.item_praise_grid);
		holder.commentList = (NoScrollListView) v.findViewById(R.id.item_comment_list);
		holder.praiseCommentLayout = v.findViewById(R.id.layout_praise_comment);
		holder.triangleArrow = v.findViewById(R.id.id_triangle_arrow);
		holder.praiseTag = v.findViewById(R.id.id_praise_tag);
		holder.praiseLine = v.findViewById(R.id.item_line_praise);
		return holder;
	}
}
