/*
 * Shows the user's delivery addresses as a paged list with an add button in the header, and
 * deletes addresses on request. request loads the list through store.GetAddressList and
 * deleteAddress sends store.DelAddress. requestFinish tells the two apart by the request
 * description and acts only on a successful delete. When the deleted address is the locally saved
 * one, it clears it and broadcasts store.DelAddress, which PageCommitOrder handles by reloading
 * its address.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.AddressAdapter;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

import java.util.HashMap;

public class PageAddressList extends SwipeBackActivity {
	/**
	 * Id taken from the "selectId" extra and handed to the adapter in getMyAdapter; it is null
	 * when the intent has no extras or no such key.
	 */
	private String selectId;
	/**
	 * List position of the address being deleted; requestFinish reads it to look up and remove
	 * that row.
	 */
	int position;

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		AddressAdapter myAdapter = new AddressAdapter(this);
		myAdapter.setSelectedId(selectId);
		return myAdapter;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			selectId = bundle.getString("selectId");
		}
		setTitle(R.string.string_title_address_list);
		showLeftButton();
		initListView();
		View headView = LayoutInflater.from(mContext).inflate(R.layout.header_address_layout, null);
		headerView.addView(headView);
		Button btnSubmit = (Button) headView.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new AddAddressClickListener(this));
		mListView.setOnItemLongClickListener(new AddressLongClickListener(this));
		mListView.setOnItemClickListener(new AddressItemClickListener(this));
		request();
	}

	// 删除地址
	protected void deleteAddress(String addrId) {
		LoadingEntity entity = new LoadingEntity(R.string.string_toast_deleting, R.string.string_toast_delete_succ, R.string.string_toast_delete_fail);
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = entity;
		// requestFinish matches on this description to recognise the delete response.
		request.description = "store.DelAddress";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("address_id", addrId);
		request.addJsonParam("store.DelAddress", params);
		requestHttp(request);
	}

	@Override
	protected void request() {
		// A refresh restarts paging at page 1.
		if (this.isRefresh) {
			pageIndex = 1;
		}

		LoadingEntity entity = new LoadingEntity();
		entity.isList = true;
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = entity;
		request.name = "store.GetAddressList";
		// Only the first page is cached locally; later pages are fetched without caching.
		request.setCacheLocal(pageIndex == 1);
		HashMap<String, Object> params = new HashMap<String, Object>();
		addPagerInfo(params);
		request.addJsonParam("store.GetAddressList", params);
		requestHttp(request);

		// For the first page, isRefresh is set and the cached list stored under the same request
		// name is loaded as well.
		if (pageIndex == 1) {
			this.isRefresh = true;
			loadCache("store.GetAddressList");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void requestFinish(NetworkRequest request) {
		if (request.isSuccess()) {
			if (request.description != null) {
				if (request.description.equalsIgnoreCase("store.DelAddress")) {
					Logger.debug(TAG, "mPos = " + position);
					// 删除的是当前选中的地址时，清空本地保存的地址
					AddressEntity addrEntity = AddressEntity.load();
					AddressEntity entity = (AddressEntity) mMyAdapter.getItem(position);
					// Ids are compared ignoring case. The saved address is cleared only when the
					// deleted row is that address, and the broadcast lets other pages drop it too.
					if (addrEntity != null && entity != null && entity.strId.equalsIgnoreCase(addrEntity.strId)) {
						AddressEntity.clear();
						CommonUtils.broadcastAction(mContext, "store.DelAddress");
					}
					mMyAdapter.removeItem(position);
					// The file name pairs with the store.GetAddressList name used for local
					// caching in request.
					FileUtils.deleteJsonFile("store.GetAddressList.json");
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void onReceiveMsg(String id, HashMap data) {
		if (id != null) {
			// An added address makes the page reload from the first page.
			if (id.equalsIgnoreCase("store.AddAddress")) {
				this.isRefresh = true;
				request();
			}
		}
	}
}
