/*
 * Requests the next page of sessions unless the total page count is unknown (zero or less) or
 * pageIndex has passed it, e.g. page 4 of 3.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.common.widget.PullSessionDownView;

class PageSessionLoadMoreListener implements PullSessionDownView.OnLoadMoreListener {
	final  PageSessionList list;
	PageSessionLoadMoreListener(PageSessionList list) {
		this.list = list;
	}
	@Override
	public void loadNextPage() {
		if (list.totalPage <= 0 || list.pageIndex > list.totalPage)
			return;
		list.request();
	}

}
