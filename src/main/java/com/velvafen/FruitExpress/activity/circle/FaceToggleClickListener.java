/*
 * Toggles the comment bar between the emoji panel and the soft keyboard, using the face button's
 * tag as the current mode.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class FaceToggleClickListener implements View.OnClickListener {

	final PageCircle page;
	final Button faceButton;

	FaceToggleClickListener(PageCircle page, Button faceButton) {
		this.page = page;
		this.faceButton = faceButton;
	}

	@Override
	public void onClick(View view) {
		// Tag "keyb" means keyboard mode, so a tap switches to emoji: the button shows the
		// keyboard icon and is tagged "face". Any other tag switches back to the keyboard.
		if (faceButton.getTag().toString().equalsIgnoreCase("keyb")) {
			faceButton.setBackgroundResource(R.drawable.selector_keyboard);
			faceButton.setTag("face");

			// The keyboard is hidden before the emoji panel becomes visible, and in the other
			// branch it is shown before the panel is hidden.
			page.hideKeyboard(page.edit_msg);
			if (page.emoji_layout != null)
				page.emoji_layout.setVisibility(View.VISIBLE);

		} else {
			faceButton.setBackgroundResource(R.drawable.selector_face_btn);
			faceButton.setTag("keyb");

			page.showKeyboard(page.edit_msg);
			if (page.emoji_layout != null)
				page.emoji_layout.setVisibility(View.GONE);
		}
	}
}
