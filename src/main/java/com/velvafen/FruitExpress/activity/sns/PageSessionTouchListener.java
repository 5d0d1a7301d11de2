/*
 * Logs each touch on the session list and returns false, so the event is never consumed and the
 * view's own scrolling and click handling still run.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.view.MotionEvent;
import android.view.View;

import com.velvafen.common.library.Logger;

class PageSessionTouchListener implements View.OnTouchListener {
	final  PageSessionList list;
	PageSessionTouchListener(PageSessionList list) {
		this.list = list;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.debug(list.TAG, "mOnTouchListener -- onTouch()******");
		return false;
	}
}
