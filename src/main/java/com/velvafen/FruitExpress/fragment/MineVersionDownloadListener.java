/*
 * Click handler on the update dialog that dismisses it and opens the version's download URL
 * through a view intent, started from the mine fragment's context.
 */
package com.velvafen.FruitExpress.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class MineVersionDownloadListener implements View.OnClickListener {

	final MineFragment fragment;
	final AlertDialogHelper dialog;
	final VersionEntity version;

	MineVersionDownloadListener(MineFragment fragment, AlertDialogHelper helper, VersionEntity entity) {
		this.fragment = fragment;
		dialog = helper;
		version = entity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The new-task flag lets the start work even if mContext is not an Activity.
		intent.setData(Uri.parse(version.app_down_url));
		fragment.mContext.startActivity(intent);
	}
}
