/*
 * Click handler for a push popup that routes by the push entity's type to the screen it refers to.
 * Types 1, 2, 4 and 5 start a page through startActivityClearTop with the stored context, passing
 * refId in the bundle where one is needed. Type 3 switches tabs and schedules a friends refresh;
 * other types do nothing.
 */
package com.velvafen.FruitExpress.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.activity.sns.PageNewFriendList;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.common.utils.FileUtils;

class PushMessageClickListener implements View.OnClickListener {

	final MainFragmentActivity activity;
	final PushEntity entity;
	final Context context;

	PushMessageClickListener(MainFragmentActivity activity, PushEntity entity, Context context) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (entity.type) {
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("friendId", entity.refId);
				bundle.putString("name", entity.name);
				FileUtils.startActivityClearTop(context, PageSessionList.class, bundle, true);
				break;
			}
			case 2:
				FileUtils.startActivityClearTop(context, PageNewFriendList.class, null, true);
				break;
			case 3:
				// performClick fires the listener of the tab view with id 7003; if that is
				// MainTabClickListener, it selects tab 3.
				activity.tabBar.findViewById(7003).performClick();
				// The refresh broadcast goes out one second after the tab click rather than at
				// once.
				activity.handler.postDelayed(new FriendsRefreshRunnable(this), 1000L);
				break;
			case 4: {
				Bundle bundle = new Bundle();
				bundle.putString("productId", entity.refId);
				FileUtils.startActivityClearTop(context, PageFruitDetail.class, bundle, true);
				break;
			}
			case 5: {
				// Only strId is set, so the order page receives a stub order carrying just its id.
				OrderEntity obj = new OrderEntity();
				obj.strId = entity.refId;
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", obj);
				FileUtils.startActivityClearTop(context, PageOrderDetail.class, bundle, true);
				break;
			}
			default:
				break;
		}
	}
}
