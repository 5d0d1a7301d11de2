/*
 * Send button listener that passes the current message box text to the page's sendComment.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

class SendCommentClickListener implements View.OnClickListener {

	final PageCircle page;

	SendCommentClickListener(PageCircle page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.sendComment(page.edit_msg.getText().toString());
	}
}
