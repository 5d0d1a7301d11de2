/*
 * Opens PageUserInfo with a user_id extra for a user tapped in a MessageAdapter2 row. Before that,
 * it calls onItemAction on the adapter's listener when one is set.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageUserInfo;
import com.velvafen.common.utils.FileUtils;

//用户信息点击
class UserInfoClickListener implements View.OnClickListener{
	final String userId;
	final MessageAdapter2 adapter;
	
	UserInfoClickListener(MessageAdapter2 adapter,String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onItemAction();
		}
		Bundle params = new Bundle();
		params.putString("user_id", userId);
		FileUtils.startActivityWithBundle(adapter.activity, PageUserInfo.class, params);
	}
}
