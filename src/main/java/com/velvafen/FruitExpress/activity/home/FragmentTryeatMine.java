/*
 * Shows try-eat entries in a pull list, paging through "tryeat.GetTryeatList". A
 * "tryeat.AddTryeat" message sets isRefresh and requests again, which restarts the list at page 1.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.TryeatAdapter;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.fragment.BaseFragment;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.NetworkRequest;

import java.util.HashMap;

public class FragmentTryeatMine extends BaseFragment {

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
		return new TryeatAdapter(mContext, mVolleyHelper);
	}

	@Override
	protected void request() {
		if (isRefresh) {
			pageIndex = 1;
		}
		final LoadingEntity loadingEntity = new LoadingEntity();
		loadingEntity.isList = true;

		final NetworkRequest request = new NetworkRequest();
		request.loadingEntity = loadingEntity;
		request.name = "tryeat.GetTryeatList";
		request.description = "tryeat.GetTryeatList";

		// Only the paging parameters are sent; no filter is added.
		HashMap<String, Object> params = new HashMap<String, Object>();

		addPagerInfo(params);
		request.addJsonParam("tryeat.GetTryeatList", params);

		requestHttp(request);
	}

	@Override
	protected void requestFinish(NetworkRequest request) {
		// A successful reply gets no extra handling here.
		if (request.isSuccess()) {
		}
	}

	@Override
	protected void onReceiveMsg(String msg, HashMap params) {
		// Message names are compared case-insensitively. A null message and any other name are
		// ignored.
		if (msg != null) {
			if (msg.equalsIgnoreCase("tryeat.AddTryeat")) {
				isRefresh = true;
				request();
			}
		}
	}
}
