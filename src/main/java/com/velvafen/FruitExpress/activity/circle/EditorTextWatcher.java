package com.velvafen.FruitExpress.activity.circle;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher {

	final PageCircle page;

	EditorTextWatcher(PageCircle page) {
		this.page = page;
	}

	/**
	 * The send button is enabled while the comment field holds any text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		page.send_btn.setEnabled(page.edit_msg.getText().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
