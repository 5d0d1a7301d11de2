/*
 * Opens the user-info page for the author of one comment, passing the comment's user_id under
 * "user_id" and starting the page from the comment adapter's activity.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.common.utils.FileUtils;

class CommentUserClickListener implements View.OnClickListener {

	final CommentAdapter adapter;
	final CircleCommentEntity entity;
	
	CommentUserClickListener(CommentAdapter a, CircleCommentEntity en) {
		adapter = a;
		entity = en;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", entity.user_id);
		FileUtils.startActivityWithBundle(adapter.activity, PageUserInfo.class, bundle);
	}

}
