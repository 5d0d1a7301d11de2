/*
 * On a content tap, stores the comment as the view's tag and sets the view's id to 888888 plus the
 * owning post's row (888891 for row 3), then hands the view to the adapter's itemListener.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.entity.CircleCommentEntity;

class CommentClickListener implements View.OnClickListener {

	final CommentAdapter adapter;
	final CircleCommentEntity entity;
	
	CommentClickListener(CommentAdapter a, CircleCommentEntity en) {
		adapter = a;
		entity = en;
	}
	
	@Override
	public void onClick(View v) {
		v.setTag(entity);
		v.setId(888888 + adapter.position);
		adapter.itemListener.onClick(v);
	}

}
