/*
 * Opens the user-info page for the friend bound to a row when the row is tapped, passing that
 * friend's strId under "user_id" and starting the page from the adapter's activity.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.utils.FileUtils;

class FriendClickListener implements View.OnClickListener {

	final FriendAdapter adapter;
	final UserEntity entity;
	
	FriendClickListener(FriendAdapter a, UserEntity en) {
		adapter = a;
		entity = en;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", entity.strId);
		FileUtils.startActivityWithBundle(adapter.activity, PageUserInfo.class, bundle);
	}

}
