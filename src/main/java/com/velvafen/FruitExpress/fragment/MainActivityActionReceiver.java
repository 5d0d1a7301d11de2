/*
 * Receiver for the main activity that dispatches on the "action" extra, matched ignoring case. It
 * refreshes the cart badge, switches the window's soft-input mode, or shows a push popup; unknown
 * actions are ignored.
 */
package com.velvafen.FruitExpress.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.velvafen.FruitExpress.entity.PushEntity;
import com.velvafen.common.utils.CommonUtils;

class MainActivityActionReceiver extends BroadcastReceiver {

	final MainFragmentActivity activity;

	MainActivityActionReceiver(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		// A null or blank action returns here, so the comparisons below never see null.
		if (!CommonUtils.isNotBlank(action)) {
			return;
		}

		if (action.equalsIgnoreCase("notify_main")) {
			activity.refreshCartBadge();
		} else if (action.equalsIgnoreCase("notify_main_kbn")) {
			// Both keyboard modes keep ADJUST_PAN and differ only in whether the keyboard starts
			// hidden or visible.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else if (action.equalsIgnoreCase("notify_main_kbf")) {
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else if (action.equalsIgnoreCase("pushMsg")) {
			PushEntity entity = (PushEntity) intent.getSerializableExtra("obj");
			// A push arriving while the activity is not resumed is dropped, not queued.
			if (activity.isResumed) {
				activity.showPushPopup(entity);
			}
		}
	}
}
