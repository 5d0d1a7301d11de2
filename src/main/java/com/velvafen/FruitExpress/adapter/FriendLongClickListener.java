/*
 * On a long press, builds an action sheet from popup_friend_layout in delete-button mode, sends
 * its button clicks to a FriendPopupListener that reads this friend and position, and shows the
 * sheet at the pressed view. Returning true consumes the long press, so no click follows it.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.common.widget.ActionSheet;

class FriendLongClickListener implements View.OnLongClickListener {

	final FriendAdapter adapter;
	final UserEntity entity;
	final int position;
	
	FriendLongClickListener(FriendAdapter a, UserEntity en, int pos) {
		adapter = a;
		entity = en;
		position = pos;
	}
	
	@Override
	public boolean onLongClick(View v) {
		ActionSheet popup = new ActionSheet(adapter.activity);
		popup.setButtonClickListener(new FriendPopupListener(this, popup));
		popup.inflateLayout(R.layout.popup_friend_layout, ActionSheet.MSG_DELETE_BUTTONS);
		popup.show(v);
		return true;
	}

}
