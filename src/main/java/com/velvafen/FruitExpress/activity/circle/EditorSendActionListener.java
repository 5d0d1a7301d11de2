/*
 * Sends the message box text as a comment when the soft keyboard's send action fires.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorSendActionListener implements TextView.OnEditorActionListener {

	final PageCircle page;

	EditorSendActionListener(PageCircle page) {
		this.page = page;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions are ignored. Returning false leaves every event unconsumed, so the
		// editor's default handling still runs.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			page.sendComment(page.edit_msg.getText().toString());
			break;
		}
		return false;
	}
}
