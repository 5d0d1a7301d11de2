/*
 * Forwards the end of the warp animation started by showNearRight to the popup's DismissCallback
 * when one is set. Start and repeat events do nothing.
 */
package com.velvafen.common.widget.mesh;

import android.view.animation.Animation;

class PopupEndListener implements Animation.AnimationListener {
	final MeshPopupWindow popup;
	PopupEndListener(MeshPopupWindow popup) {
		this.popup = popup;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (popup.dismissCallback != null) {
			popup.dismissCallback.onDismiss();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
