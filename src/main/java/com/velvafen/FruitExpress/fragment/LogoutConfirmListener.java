/*
 * Confirm handler that dismisses the dialog, tells the analytics agent the process is ending, then
 * restarts the app through CommonUtils.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class LogoutConfirmListener implements View.OnClickListener {

	final MainFragmentActivity activity;
	final AlertDialogHelper dialog;

	LogoutConfirmListener(MainFragmentActivity activity, AlertDialogHelper dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The analytics call comes before restartApp, while the activity is still in place.
		MobclickAgent.onKillProcess(activity);
		CommonUtils.restartApp(activity, false);
	}
}
