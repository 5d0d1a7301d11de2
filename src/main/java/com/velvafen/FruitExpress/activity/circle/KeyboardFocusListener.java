/*
 * Broadcasts "notify_main_kbf" when the watched view gains focus and "notify_main_kbn" when it
 * loses focus, so receivers of those actions can follow the focus state.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.common.utils.CommonUtils;

class KeyboardFocusListener implements View.OnFocusChangeListener {

	final PageCircle page;

	KeyboardFocusListener(PageCircle page) {
		this.page = page;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		CommonUtils.broadcastAction(page.mContext,
				hasFocus ? "notify_main_kbf" : "notify_main_kbn");
	}
}
