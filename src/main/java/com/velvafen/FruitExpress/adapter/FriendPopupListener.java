/*
 * Handles a button in the friend action sheet: the sheet is dismissed first, then the button's
 * tag, parsed as an integer, picks the action. 0 opens the session list with the friend's strId
 * and name, 1 passes the row position and action 1 to the adapter's callback if one is set, and
 * any other value does nothing.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageSessionList;
import com.velvafen.common.widget.ActionSheet;

class FriendPopupListener implements View.OnClickListener {

	final FriendLongClickListener parent;
	final ActionSheet popup;
	
	FriendPopupListener(FriendLongClickListener l, ActionSheet a) {
		parent = l;
		popup = a;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		// The tag's text must parse as an integer, or valueOf throws.
		int index = Integer.valueOf(v.getTag().toString());
		switch (index) {
		case 0:
			Bundle bundle0 = new Bundle();
			bundle0.putString("friendId", parent.entity.strId);
			bundle0.putString("name", parent.entity.user_name);
			com.velvafen.common.utils.FileUtils.startActivityWithBundle(parent.adapter.activity, PageSessionList.class, bundle0);
			break;
		case 1:
			if (parent.adapter.callback != null) {
				parent.adapter.callback.onActionSelected(parent.position, 1);
			}
			break;
		default:
			break;
		}
	}

}
