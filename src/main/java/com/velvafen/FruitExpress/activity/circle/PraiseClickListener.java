/*
 * Praise button in the popup. When isLogin(true) returns false, it only closes the popup;
 * otherwise it passes the tapped view, the popup and the item position to the page's
 * onScalePraise.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.common.widget.CommentPopupWindow;

class PraiseClickListener implements View.OnClickListener {

	final CircleItemClickListener parent;
	final CommentPopupWindow popup;
	final int position;

	PraiseClickListener(CircleItemClickListener parent,
			CommentPopupWindow popup, int position) {
		this.parent = parent;
		this.popup = popup;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!parent.page.isLogin(true)) {
			popup.dismiss();
		} else {
			parent.page.onScalePraise(v, popup, position);
		}
	}
}
