/*
 * Drives PageHome's paging from the pull-to-refresh list. Pulling down reloads from page 1, while
 * pulling up requests with pageIndex left as it is.
 */
package com.velvafen.FruitExpress.activity.home;

import com.velvafen.common.library.Logger;
import com.velvafen.common.library.refreshlist.PullToRefreshBase;

class HomePullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final PageHome page;

	HomePullRefreshListener(PageHome page) {
		this.page = page;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page.isRefresh = true;
		page.pageIndex = 1;
		// Without network, isRefresh is reset and the refresh indicator is ended at once, so the
		// list does not stay in its loading state.
		if(!page.isNetworkOk(true)) {
			page.isRefresh = false;
			page.completeRefresh(true);
		} else {
			Logger.debug("", "onPullDownToRefresh  isRefresh = " + page.isRefresh);
			page.request();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page.isRefresh = false;
		if(!page.isNetworkOk(true)) {
			page.isRefresh = false;
			page.completeRefresh(true);
		} else {
			Logger.debug("", "onPullUpToRefresh  isRefresh = " + page.isRefresh);
			page.request();
		}
	}
}
