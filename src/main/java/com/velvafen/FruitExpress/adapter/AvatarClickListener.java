/*
 * Opens the user-info page for the author of one circle post when that post's avatar is tapped,
 * passing the author's strId under "user_id" and starting the page from the owning adapter's
 * activity.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.common.utils.FileUtils;

class AvatarClickListener implements View.OnClickListener {

	final CircleAdapter adapter;
	final CircleEntity entity;
	
	AvatarClickListener(CircleAdapter a, CircleEntity en) {
		adapter = a;
		entity = en;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", entity.user.strId);
		FileUtils.startActivityWithBundle(adapter.activity, PageUserInfo.class, bundle);
	}

}
