/*
 * Lists products offered for trial eating and lets the user ask a store owner to try one. onCreate
 * sets up the list and calls request, which fetches fruit.GetFruitList filtered by try_eat with
 * pager info. requestSeller sends an sns.requestSeller message for a chosen fruit and remembers
 * that fruit in selectedFruit. requestFinish then reads that field to open a chat session once the
 * request succeeds. showTryeatPopup builds an action sheet for a single fruit and titles it with
 * the fruit's name.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

import java.util.HashMap;

public class PageTryeatList extends SwipeBackActivity {
	/**
	 * Set by requestSeller and read in requestFinish. If a second request is sent before the first
	 * finishes, the bundle is built from the later fruit.
	 */
	FruitEntity selectedFruit;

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
		FruitListAdapter adapter = new FruitListAdapter(this, this.mVolleyHelper);
		adapter.setItemClickListener(new TryeatItemClickListener2(this));
		return adapter;
	}

	final void showTryeatPopup(FruitEntity entity) {
		ActionSheet dialog = new ActionSheet(this);
		dialog.setButtonClickListener(new TryeatDialogClickListener(this, dialog, entity));
		dialog.inflateLayout(R.layout.popup_tryeat_layout, ActionSheet.CHECK_APPLY_BUTTONS);
		dialog.setTitle(entity.name);
		dialog.show(findViewById(R.id.root_view));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_try_eat);
		showLeftButton();
		initListView();
		request();
	}

	@Override
	protected void request() {
		// A refresh forces the first page; otherwise pageIndex keeps whatever value the paging
		// code set.
		if (isRefresh) {
			pageIndex = 1;
		}
		LoadingEntity loading = new LoadingEntity();
		loading.isList = true;
		NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loading;
		request.name = "fruit.GetFruitList";
		request.description = "fruit.GetFruitList";

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("try_eat", 1);
		addPagerInfo(params);
		request.addJsonParam("fruit.GetFruitList", params);
		requestHttp(request);
	}

	@SuppressWarnings("unchecked")
	protected void requestSeller(FruitEntity entity) {
		if (entity != null && isLogin(true)) {
			selectedFruit = entity;
			UserEntity userEntity = UserInfoManager.getUserInfo();
			NetworkRequest request = new NetworkRequest();
			request.loadingEntity = new LoadingEntity(R.string.string_request_ing, R.string.string_request_succ, R.string.string_request_fail);
			request.description = "sns.requestSeller";

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("friend_id", entity.storeEntity.user_id);
			params.put("name", userEntity.user_name);
			// The message content is the try-eat apply string followed directly by the fruit name,
			// with no separator.
			params.put("content", getString(R.string.string_tryeat_apply) + entity.name);
			request.addJsonParam("sns.requestSeller", params);
			requestHttp(request);
		}
	}

	@Override
	protected void requestFinish(NetworkRequest request) {
		if (request.isSuccess() && request.description.equalsIgnoreCase("sns.requestSeller")) {
			if (request.isSuccess()) {
				Bundle data = new Bundle();
				data.putString("friendId", selectedFruit.storeEntity.user_id);
				// The chat name falls back to the store name when the store has no user or the
				// user name is blank. For example, a null user gives storeEntity.name.
				if (selectedFruit.storeEntity.user != null) {
					if (CommonUtils.isNotBlank(selectedFruit.storeEntity.user.user_name)) {
						data.putString("name", selectedFruit.storeEntity.user.user_name);
					} else {
						data.putString("name", selectedFruit.storeEntity.name);
					}
				} else {
					data.putString("name", selectedFruit.storeEntity.name);
				}
				FileUtils.startActivityWithBundle(mContext, PageSessionList.class, data);
			}
		}
	}

}
