/*
 * Reports the session list as scrolled to the bottom only when its last child's bottom edge lies
 * within the list height and the last adapter item is the last visible position.
 */
package com.velvafen.FruitExpress.activity.sns;

import com.velvafen.common.widget.PullSessionDownView;

class ListBottomChecker implements PullSessionDownView.BottomChecker {
	final  PageSessionList list;
	ListBottomChecker(PageSessionList list) {
		this.list = list;
	}
	@Override
	public boolean isAtBottom() {
		return (list.mListView.getChildAt(list.mListView.getChildCount() - 1).getBottom() <= list.mListView
				.getHeight())
				&& (list.mListView.getLastVisiblePosition() == list.mListView.getAdapter()
						.getCount() - 1);
	}
}
