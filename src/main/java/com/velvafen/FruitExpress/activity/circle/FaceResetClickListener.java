/*
 * Puts the face button back into keyboard mode and hides the emoji panel. It sets the "keyb" tag
 * that FaceToggleClickListener reads as the current mode.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;
import android.widget.Button;

import com.velvafen.FruitExpress.R;

class FaceResetClickListener implements View.OnClickListener {

	final PageCircle page;
	final Button faceButton;

	FaceResetClickListener(PageCircle page, Button faceButton) {
		this.page = page;
		this.faceButton = faceButton;
	}

	@Override
	public void onClick(View view) {
		faceButton.setBackgroundResource(R.drawable.selector_face_btn);
		faceButton.setTag("keyb");

		// The emoji panel can be null, so it is checked before being hidden.
		if (page.emoji_layout != null)
			page.emoji_layout.setVisibility(View.GONE);
	}
}
