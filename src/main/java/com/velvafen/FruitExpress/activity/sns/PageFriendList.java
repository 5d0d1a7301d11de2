/*
 * Activity listing the user's friends, sorted, with a sidebar, a search button in the title bar
 * and a header row counting new friends. request() fetches sns.GetFriendList page by page and
 * posts a cache task for page 1; processCommonList merges each reply through setSortedItems.
 * deleteFriend parks the friend in pendingDeletes until requestFinish sees the successful
 * sns.DeleteFriend reply and removes that friend from the adapter. An added friend or a push of
 * type 2 or 3 reloads from page 1 by calling request() directly.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FriendAdapter;
import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.utils.NewFriendItemView;
import com.velvafen.common.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageFriendList extends SwipeBackActivity{
	LinearLayout titleLayout;
	TextView titleView;

	private SideBar sideBar;
	private TextView dialogView;
	int selectedIndex = -1;
	/**
	 * Maps each in-flight delete request to its friend; requestFinish finds the friend only
	 * through the request it gets back, which must be this object or one equal to it.
	 */
	private final HashMap<NetworkRequest, UserEntity> pendingDeletes = new HashMap<NetworkRequest, UserEntity>();

	private NewFriendItemView headerHelper;
	
	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_friendlist;
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		return new FriendAdapter(mContext, mVolleyHelper);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plain title is hidden and the middle button takes its place, showing the search hint
		// text and widened to 150 dp converted to pixels.
		mTitle.setVisibility(View.GONE);
		Button mSearchBtn = (Button) findViewById(R.id.btn_middle);
		mSearchBtn.setVisibility(View.VISIBLE);
		mSearchBtn.setText(R.string.string_search_btn_hint);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSearchBtn.getLayoutParams();
		params.width = FileUtils.dip2px(mContext, 150.0F);
		mSearchBtn.setLayoutParams(params);
		mSearchBtn.setOnClickListener(new FriendSearchClickListener(this));
		
		showLeftButton();
		
		initListView();
		((FriendAdapter) mMyAdapter).callback = new FriendItemCallback(this);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.title);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialogView = (TextView) findViewById(R.id.dialog);
		sideBar.setDialogView(dialogView);

		sideBar.setVisibility(View.VISIBLE);
		sideBar.setOnLetterSelectedListener(new FriendListSideBarListener(this));

		mListView.setVerticalScrollBarEnabled(false);
		mPullListView.setOnScrollListener(new FriendListScrollListener(this));

		headerHelper = new NewFriendItemView();
		addListHeader(headerHelper.createView(this, new FriendListNewClickListener(this)));
		
		// request() runs last, so the adapter callback, sidebar, scroll listener and header are in
		// place before any reply.
		request();
	}
	
	/** Cached rows are sorted and indexed as the reply's rows are. */
	@Override
	public void loadCache(String name) {
		// setSortedItems runs after super.loadCache, so it sorts whatever rows the base call left
		// in the adapter.
		super.loadCache(name);
		((FriendAdapter) mMyAdapter).setSortedItems(mMyAdapter.getItems());
	}

	@Override
	protected void processCommonList(NetworkRequest request) {
		if (request.name != null) {
			Logger.debug(TAG, "processCommonList  isRefresh = " + isRefresh);
			// On a refresh the old rows are cleared first, so only the new page is merged;
			// otherwise the page is appended, e.g. 20 shown rows plus a 20-row page 2 give 40
			// rows, sorted before they replace the adapter's rows.
			if (isRefresh && mMyAdapter != null) {
				mMyAdapter.clearAll();
			}
			
			Object obj = request.getExtra(request.name);
			// A missing reply value, one that is not a List, or an empty list adds no rows and
			// sets the loading entity's success text to the no-data string.
			if (obj != null && obj instanceof List<?>) {
				List<UserEntity> list = (List<UserEntity>) obj;
				if (list != null && list.size() > 0) {
					FriendAdapter adapter = (FriendAdapter) mMyAdapter;
					ArrayList<UserEntity> dataList = new ArrayList<UserEntity>();
					// Existing items and the new page are merged and sorted together. The index is
					// built from the sorted list before it replaces the rows.
					dataList.addAll(adapter.getItems());
					dataList.addAll(list);

					// 排序
					adapter.setSortedItems(dataList);
				} else {
					if (request.loadingEntity != null) {
						request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
					}
				}
			} else {
				if (request.loadingEntity != null) {
					request.loadingEntity.loadingSucc = getString(R.string.string_data_null);
				}
			}
		}
	}

	@Override
	protected void requestFinish(NetworkRequest networkRequest) {
		// Failed replies are ignored; successful ones are told apart by their description.
		if (networkRequest.isSuccess()) {
			if (networkRequest.description.equalsIgnoreCase("sns.GetFriendList")) {
				// 请求完成
				DataParser.PageInfo pageInfo = (DataParser.PageInfo) networkRequest.getExtra(networkRequest.name + "_pageInfo");
				// The header count comes from the page info stored under the request name plus
				// _pageInfo; without it the count stays unchanged.
				if (pageInfo != null) {
					headerHelper.setCount(pageInfo.nNewSize);
				}
			} else if ("sns.DeleteFriend".equalsIgnoreCase(networkRequest.description)) {
				// 删除好友
				UserEntity friend = pendingDeletes.remove(networkRequest);
				// The friend leaves the adapter only if this request was found in pendingDeletes;
				// remove also drops the entry.
				if (friend != null) {
					((FriendAdapter) mMyAdapter).removeUser(friend);
				}
			}
		}
	}
	
	/**
	 * 删除好友
	 */
	final void deleteFriend(UserEntity friend) {
		LoadingEntity loading = new LoadingEntity(R.string.string_toast_deleting, R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.description = "sns.DeleteFriend";

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("friend_id", friend.strId);
		request.addJsonParam("sns.DeleteFriend", params);

		pendingDeletes.put(request, friend);
		requestHttp(request);
	}

	/**
	 * 下载网络数据
	 */
	@Override
	protected void request() {
		if(isRefresh){
			pageIndex = 1;
		}

		LoadingEntity loading = new LoadingEntity();
		loading.isList = true;
		
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.description = "sns.GetFriendList";
		request.name = "sns.GetFriendList";
		// Only page 1 is marked for local caching.
		request.setCacheLocal(pageIndex == 1);

		HashMap<String, Object> params = new HashMap<String, Object>();
		addPagerInfo(params);
		request.addJsonParam("sns.GetFriendList", params);

		requestHttp(request);

		if (pageIndex == 1) {
			isRefresh = true;
			// 下载本地缓存
			mHandler.postDelayed(new FriendListCacheTask(this), 150);
		}
	}

	@Override
	protected void onReceiveMsg(String action, HashMap extras) {
		if (action != null) {
			if (action.equalsIgnoreCase("sns.AddFriend")) {
				// Setting isRefresh first makes request() restart at page 1, so the reply replaces
				// the rows instead of being appended.
				isRefresh = true;
				request();
			} else if (action.equalsIgnoreCase("pushMsg")) {
				PushEntity entity = (PushEntity) extras.get("entity");
				if (entity != null) {
					if (entity.type == 3 || entity.type == 2) {
						isRefresh = true;
						request();
					}
				}
			}
		}
	}
}
