/*
 * Comment button in the praise/comment popup. It always closes the popup first, then opens the
 * bottom input bar only when isLogin(true) returns true.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.common.widget.CommentPopupWindow;

class KeyboardOpenClickListener implements View.OnClickListener {

	final CircleItemClickListener parent;
	final CommentPopupWindow popup;

	KeyboardOpenClickListener(CircleItemClickListener parent,
			CommentPopupWindow popup) {
		this.parent = parent;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();

		if (parent.page.isLogin(true)) {
			parent.page.showBottomKeybaord();
		}
	}
}
