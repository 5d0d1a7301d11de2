/*
 * Lists fruits that are open for try-eating in a pull list, paging through "fruit.GetFruitList"
 * with try_eat set to 1. Item taps go to TryeatItemClickListener, and showTryeatPopup opens an
 * action sheet for a chosen fruit. requestFinish acts only on a successful "sns.requestSeller"
 * reply. It opens the chat session list for the store of the fruit held in the fruit field.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.FruitExpress.adapter.FruitListAdapter;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.fragment.BaseFragment;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;

import java.util.HashMap;

public class FragmentTryeatList extends BaseFragment {
	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_pull_list;
	}

	@Override
	protected void ensureUi() {
		initListView(mView);
		request();
	}

	@Override
	protected BaseListAdapter getMyAdapter() {
		FruitListAdapter mMyAdapter = new FruitListAdapter(mContext,
				mVolleyHelper);
		mMyAdapter.setItemClickListener(new TryeatItemClickListener(this));
		return mMyAdapter;
	}

	final void showTryeatPopup(FruitEntity entity) {
		ActionSheet dialog = new ActionSheet(mContext);
		dialog.setButtonClickListener(new TryeatPopupClickListener(this,
				dialog, entity));
		// CHECK_APPLY_BUTTONS selects the sheet's button set, and taps on those buttons go to the
		// TryeatPopupClickListener registered above with this dialog and the entity.
		dialog.inflateLayout(R.layout.popup_tryeat_layout,
				ActionSheet.CHECK_APPLY_BUTTONS);
		dialog.setTitle(entity.name);
		dialog.show(mView);
	}

	@Override
	protected void request() {
		// A refresh restarts paging at page 1; otherwise addPagerInfo sends the current pageIndex.
		if (isRefresh) {
			pageIndex = 1;
		}
		final LoadingEntity loadingEntity = new LoadingEntity();
		loadingEntity.isList = true;

		final NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.name = "fruit.GetFruitList";
		request.description = "fruit.GetFruitList";

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("try_eat", 1);
		addPagerInfo(params);
		request.addJsonParam("fruit.GetFruitList", params);

		requestHttp(request);
	}

	/**
	 * Fruit whose store the seller request targets. requestFinish reads fruit.storeEntity without
	 * a null check, so both must be set before that reply arrives.
	 */
	FruitEntity fruit;

	@Override
	protected void requestFinish(NetworkRequest request) {

		// Replies to fruit.GetFruitList and failed requests get no handling here.
		if (request.isSuccess()) {
			if (request.description.equalsIgnoreCase("sns.requestSeller")
					&& request.isSuccess()) {
				Bundle bundle = new Bundle();
				bundle.putString("friendId",
						fruit.storeEntity.user_id);
				// The chat name falls back to the store name when the store has no user or the
				// user's name is blank. Example: a blank user_name gives the store name.
				if (fruit.storeEntity.user != null) {
					if (CommonUtils.isNotBlank(fruit.storeEntity.user.user_name))
						bundle.putString("name",
								fruit.storeEntity.user.user_name);
					else
						bundle.putString("name",
								fruit.storeEntity.name);
				} else {
					bundle.putString("name",
							fruit.storeEntity.name);
				}
				FileUtils.startActivityWithBundle(mContext,
						PageSessionList.class, bundle);
			}
		}
	}

}
