/*
 * Key listener that consumes no key events: onKey always returns false, so default key handling
 * continues.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.KeyEvent;
import android.view.View;

class NoOpKeyListener implements View.OnKeyListener {

	final PageCircle page;

	NoOpKeyListener(PageCircle page) {
		this.page = page;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
