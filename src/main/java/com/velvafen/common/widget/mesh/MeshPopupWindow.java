/*
 * Shows a popup that plays a bitmap warp animation pulled toward a point near an anchor view, and
 * reports the animation's end through DismissCallback. The constructor prepares the container
 * layout and a WarpView for the bitmap. Each show method attaches that view to the container, sets
 * the pull point, shows the popup and starts the animation; the animation's end listener then
 * calls dismissCallback.
 */
package com.velvafen.common.widget.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.Logger;

public class MeshPopupWindow extends PopupWindow {
	
	private Context context; 
	RelativeLayout container;
	/**
	 * Optional, and checked for null when the animation ends.
	 */
	DismissCallback dismissCallback;
	MeshWarp.WarpView meshView;

	public interface DismissCallback {
		public void onDismiss();
	}
	
	public void setDismissCallback(DismissCallback callback) {
		this.dismissCallback = callback;
	}
	
	public MeshPopupWindow(Context context, int width, int height, Bitmap meshBitmap) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		container = (RelativeLayout) inflater.inflate(R.layout.popup_mesh_layout, null);
		meshView = new MeshWarp.WarpView(this.context, meshBitmap);
		setContentView(container);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new ColorDrawable(0));
	}
	
	/**
	 * The pull point is the anchor's horizontal center, one anchor height above its top, in screen
	 * coordinates. The popup is placed at the parent's screen position.
	 */
	public void showNearRight(View parentView, View anchorView) {
		int[] adLoc = new int[2];
		parentView.getLocationOnScreen(adLoc);
		
		int[] loc = new int[2];
		anchorView.getLocationOnScreen(loc);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		
		meshView.setLayoutParams(lp);
		// meshView is added on each show call, and Android rejects adding a view that already has
		// a parent, so each instance can be shown only once.
		container.addView(meshView);
		
		meshView.moveTouchPoint(loc[0] + anchorView.getWidth() / 2, loc[1] - anchorView.getHeight());

		showAtLocation(parentView, Gravity.NO_GRAVITY, adLoc[0], adLoc[1]);
		// Started after the popup is shown. PopupEndListener fires dismissCallback when the
		// animation ends.
		meshView.animateMesh(false, new PopupEndListener(this));
	}
	
	public void showTop(View parentView, View anchor, View targetView) {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		
		int[] loc2 = new int[2];
		targetView.getLocationOnScreen(loc2);
		Logger.debug("", "showTop  x = " + loc[0] + ", y = " + loc[1] +
				                                            ", x1 = " + loc2[0] + ", y1 = " + loc2[1]);
		// A full-height view offset by the anchor's screen position.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.leftMargin = loc[0];
		lp.topMargin = loc[1];
		
		meshView.setLayoutParams(lp);
		container.addView(meshView);
		
		// Converts the target point to coordinates relative to the anchor: the target's horizontal
		// center and a third of its height down, minus the anchor's position.
		meshView.moveTouchPoint(loc2[0] + targetView.getWidth() / 2 - loc[0], loc2[1] + targetView.getHeight() / 3 - loc[1]);
		
		// The popup is placed at the anchor's center.
		showAtLocation(parentView, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() / 2, loc[1] + anchor.getHeight() / 2);
		meshView.animateMesh(false, new TopPopupEndListener(this));
	}
}
