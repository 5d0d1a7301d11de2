/*
 * Reports the session list as at its top when a child view exists at the index equal to the first
 * visible position and that view's top edge is exactly 0; otherwise it returns false.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.View;

import com.velvafen.common.widget.PullSessionDownView;

class ListTopChecker implements PullSessionDownView.TopChecker {
	final  PageSessionList list;
	ListTopChecker(PageSessionList list) {
		this.list = list;
	}
	@Override
	public boolean isAtTop() {
		View v = list.mListView.getChildAt(list.mListView.getFirstVisiblePosition()); 
		return v != null && v.getTop() == 0;
	}

}
