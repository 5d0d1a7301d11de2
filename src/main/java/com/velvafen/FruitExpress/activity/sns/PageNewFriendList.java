/*
 * Lists pending friend-verification entries page by page and lets the user send an add-friend
 * request for one row. onCreate sets up the list and calls request(), which posts
 * "sns.GetValidFriendList". The adapter is in add mode, and its action listener is handed this
 * activity. sendFriendRequest posts "sns.AddFriend" for the row at position. When that request
 * succeeds, requestFinish marks the same row as added, redraws it in place and broadcasts the
 * action.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;

public class PageNewFriendList extends SwipeBackActivity {
	/**
	 * Adapter index of the row being acted on, shared by sendFriendRequest and requestFinish. It
	 * starts at -1 and no method here assigns it, so it must be set to a valid index before
	 * sendFriendRequest runs.
	 */
	int position = -1;
	
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		FriendAdapter ret = new FriendAdapter(mContext, mVolleyHelper);
		ret.enableAddMode();
		ret.setActionListener(new NewFriendButtonClickListener(this));
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_new_friend);
		showLeftButton();
		initListView();
		mListView.setOnItemClickListener(new NewFriendItemClickListener(this));
		request();
	}

	@Override
	protected void requestFinish(NetworkRequest request) {
		if(request.isSuccess()) {
			// The description set in sendFriendRequest is what routes the reply to this branch.
			if(request.description.equalsIgnoreCase("sns.AddFriend")) {
				UserEntity entity = (UserEntity) mMyAdapter.getItem(position);
				if(entity != null) {
					entity.hasAdded = true;
					// Converts the adapter index into a child index among the attached rows,
					// offset by one; for example, position 5 with first visible position 3 gives
					// child 3.
					int lastPos = position - mListView.getFirstVisiblePosition() + 1;
					Logger.debug(TAG, "lastPos = " + lastPos);
					View v = mListView.getChildAt(lastPos);
					if(v != null) {
						// Rebinds just this row so the new hasAdded state shows without reloading
						// the list.
						mMyAdapter.bindItemView(position, v, true);
					} else {
						// item views carry generated ids based at 99000000
						mMyAdapter.bindItemView(position, mListView.findViewById(
								99000000+position), true);
					}
				}
				// Replaces the success text shown for this request with the verification-success
				// string.
				request.loadingEntity.loadingSucc = getString(R.string.string_toast_valid_succ);
				// Broadcasts the action name so any receiver registered for it can update after
				// the request is sent.
				CommonUtils.broadcastAction(mContext, "sns.AddFriend");
			}
		}
	}
	
	final void sendFriendRequest() {
		UserEntity entity = (UserEntity) mMyAdapter.getItem(position);
		UserEntity myEntity = UserInfoManager.getUserInfo();
		LoadingEntity loadingEntity = new LoadingEntity(
				R.string.string_toast_validing, 
				R.string.string_toast_valid_succ, 
				R.string.string_toast_valid_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "sns.AddFriend";
		request.name = "sns.AddFriend";
		HashMap<String, String> params = new HashMap<String, String>();
		// The friend id comes from the selected row; the sender's name and the formatted greeting
		// come from the logged-in user.
		params.put("friend_id", entity.strId);
		params.put("name", myEntity.user_name);
		params.put("msg", String.format(getString(R.string.string_format_addfriend), myEntity.user_name));
		request.addJsonParam("sns.AddFriend", params);
		requestHttp(request);
	}
	
	@Override
	protected void request() {
		if(isRefresh) {
			// A refresh restarts paging from the first page; otherwise the current pageIndex is
			// kept.
			pageIndex = 1;
		}
		LoadingEntity loadingEntity = new LoadingEntity();
		loadingEntity.isList = true;
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "sns.GetValidFriendList";
		request.name = "sns.GetValidFriendList";
		HashMap<String, String> params = new HashMap<String, String>();
		// addPagerInfo fills the paging fields into the map before it is attached as the JSON
		// body.
		addPagerInfo(params);
		request.addJsonParam("sns.GetValidFriendList", params);
		requestHttp(request);
	}
	
}
