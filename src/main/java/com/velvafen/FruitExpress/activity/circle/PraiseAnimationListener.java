/*
 * Waits for the praise scale animation to end, then calls the page's onPraise for the stored item
 * position and closes the popup. The start and repeat callbacks do nothing.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.animation.Animation;

import com.velvafen.common.widget.CommentPopupWindow;

class PraiseAnimationListener implements Animation.AnimationListener {

	final PageCircle page;
	final int position;
	final CommentPopupWindow popup;

	PraiseAnimationListener(PageCircle page, int position,
			CommentPopupWindow popup) {
		this.page = page;
		this.position = position;
		this.popup = popup;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.onPraise(position);
		// The popup dismissal is posted to the page's handler with a 10 ms delay rather than run
		// inside the animation callback.
		page.mHandler.postDelayed(new PopupDismissRunnable(this), 10);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
