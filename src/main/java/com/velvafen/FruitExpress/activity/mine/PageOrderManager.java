/*
 * Manager screen with a two-button segment in the title bar. Tab 0 lists managed orders through an
 * OrderAdapter2 in manage mode, and tab 1 lists the store's fruit through a FruitListAdapter.
 * switchTab swaps the list adapter, resets paging and calls request, which chooses the order or
 * fruit request by currentTab. The fruit list needs a store id; when none is stored, the store is
 * fetched first and requestFruitList runs again from requestFinish. processCommonList drops
 * responses meant for the other tab, so a late reply cannot fill the wrong adapter.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.adapter.OrderAdapter2;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.StoreEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class PageOrderManager extends SwipeBackActivity {

	private Button leftButton;
	private Button rightButton;

	private OrderAdapter2 orderAdapter;
	private FruitListAdapter fruitAdapter;
	/**
	 * Starts at -1 so the first switchTab(0) in onCreate is not skipped as a repeat.
	 */
	private int currentTab = -1;

	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No text title; the segment buttons centred in the title bar take its place.
		setTitle(null);
		showLeftButton();
		initListView();
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.common_titlebar);
		View segmentView = LayoutInflater.from(mContext).inflate(
				R.layout.segment_layout, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titlebar.addView(segmentView, params);

		leftButton = (Button) segmentView.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new OrderManagerTabZeroListener(this));

		rightButton = (Button) segmentView.findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new OrderManagerTabOneListener(this));

		// Both adapters are built once and kept, so a tab switch only swaps which one is attached.
		orderAdapter = new OrderAdapter2(mContext, mVolleyHelper);
		orderAdapter.setManageMode(true);
		orderAdapter
				.setButtonClickListener(new OrderManagerItemClickListener(this));

		fruitAdapter = new FruitListAdapter(mContext, mVolleyHelper);
		// Must come after both buttons are found, because switchTab sets their text colours.
		switchTab(0);
	}

	final void switchTab(int index) {

		// Tapping the tab already shown does nothing and does not reload.
		if (currentTab == index)
			return;

		// Page one with refresh set, so the next result replaces the previous tab's rows instead
		// of appending.
		pageIndex = 1;
		isRefresh = true;
		currentTab = index;

		if (currentTab == 0) {
			// mMyAdapter is swapped as well, so the base list code works on the adapter now shown.
			mMyAdapter = orderAdapter;
			mListView.setAdapter(orderAdapter);
			leftButton.setTextColor(getResources().getColorStateList(
					R.color.white));
			rightButton.setTextColor(getResources().getColorStateList(
					R.color.light_grey));
		} else {
			mMyAdapter = fruitAdapter;
			mListView.setAdapter(fruitAdapter);
			rightButton.setTextColor(getResources().getColorStateList(
					R.color.white));
			leftButton.setTextColor(getResources().getColorStateList(
					R.color.light_grey));
		}
		request();
	}

	@Override
	protected void request() {
		if (currentTab == 0) {
			requestOrderList();
		} else {
			requestFruitList();
		}
	}

	protected void requestOrderList() {
		// Page one shows cached data first, and only page one is saved to the local cache, so
		// later pages never overwrite it.
		if (pageIndex == 1) {
			loadCache("order.ManagerOrderList");
		}
		LoadingEntity loadingEntity = new LoadingEntity();
		loadingEntity.isList = true;
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.description = "order.ManagerOrderList";
		request.name = "order.ManagerOrderList";
		request.setCacheLocal(pageIndex == 1);
		HashMap<String, String> params = new HashMap<String, String>();
		addPagerInfo(params);
		request.addJsonParam("order.ManagerOrderList", params);
		requestHttp(request);
	}

	protected void requestFruitList() {
		// Without a store id the store lookup runs instead; on success, requestFinish calls this
		// method again.
		if (CommonUtils.isBlank(UserInfoManager.getStoreId())) {
			requestStore();
		} else {
			if (pageIndex == 1) {
				loadCache("fruit.GetFruitList");
			}
			LoadingEntity loadingEntity = new LoadingEntity();
			loadingEntity.isList = true;
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = loadingEntity;
			request.description = "fruit.GetFruitList";
			request.name = "fruit.GetFruitList";
			request.setCacheLocal(pageIndex == 1);
			HashMap<String, String> params = new HashMap<String, String>();
			addPagerInfo(params);
			params.put("store_id", UserInfoManager.getStoreId());
			request.addJsonParam("fruit.GetFruitList", params);
			requestHttp(request);
		}
	}

	private void requestStore() {
		HashMap<String, String> params = new HashMap<String, String>();
		NetworkRequest request = new NetworkRequest();
		request.description = "store.GetStore";
		request.addJsonParam("store.GetStore", params);
		requestHttp(request);
		// The progress bar is shown directly for the store lookup.
		if (mProgressBarUtils != null) {
			mProgressBarUtils.show();
		}
	}

	/**
	 * Fills the visible tab's adapter with the list stored under the request name. A response for
	 * the hidden tab only sets isRefresh, so the next list result clears the adapter before adding
	 * rows.
	 */
	@Override
	protected void processCommonList(NetworkRequest networkRequest) {
		// 非当前标签的返回只标记刷新
		if (networkRequest.description.equalsIgnoreCase("fruit.GetFruitList")
				&& currentTab == 0) {
			isRefresh = true;
			return;
		}
		if (networkRequest.description.equalsIgnoreCase("order.ManagerOrderList")
				&& currentTab == 1) {
			isRefresh = true;
			return;
		}
		// A request without a name has no result to look up; the store lookup sets none.
		if (networkRequest.name == null)
			return;
		BaseListAdapter adapter = null;
		if (currentTab == 0) {
			adapter = orderAdapter;
		} else {
			adapter = fruitAdapter;
		}
		Logger.debug(TAG, "processCommonList  isRefresh = " + isRefresh);
		// Clearing comes before the empty check, so a refresh that returns no rows leaves the list
		// empty and shows the no-data text.
		if (isRefresh && adapter != null) {
			adapter.clearAll();
		}

		Object resultObj = networkRequest.getExtra(networkRequest.name);
		// A missing result, or one that is not a List, is treated like an empty page.
		if (resultObj != null && resultObj instanceof List) {
			List dataList = (List) resultObj;
			if (dataList == null || dataList.size() <= 0) {
				if (networkRequest.loadingEntity != null) {
					networkRequest.loadingEntity.loadingSucc = this
							.getString(R.string.string_data_null);
				}
				return;
			}

			if (adapter != null) {
				adapter.addItems(dataList);
			}
		} else {
			if (networkRequest.loadingEntity != null) {
				networkRequest.loadingEntity.loadingSucc = this
						.getString(R.string.string_data_null);
			}
		}
	}

	@Override
	protected void requestFinish(NetworkRequest networkRequest) {
		if (networkRequest.isSuccess()) {
			// Only the store lookup is handled here; if it returns no store, the fruit list is not
			// requested.
			if (networkRequest.description.equalsIgnoreCase("store.GetStore")) {
				StoreEntity store = (StoreEntity) networkRequest
						.getExtra("store.GetStore");
				if (store != null) {
					UserInfoManager.setStoreId(store.strId);
					UserInfoManager.setStoreName(store.name);
					requestFruitList();
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onReceiveMsg(String action, HashMap bundle) {
		if (action != null) {
			// Reloads page one of whichever tab is shown, for example after PageOrderSend or
			// PageOrderSure broadcasts a status change.
			if (action.equalsIgnoreCase("order.UpdateStatus")) {
				isRefresh = true;
				pageIndex = 1;
				request();
			}
		}
	}
}
