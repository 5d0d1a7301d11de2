/*
 * Handles the confirm button of the version-update dialog by closing the dialog and opening
 * app_down_url with an ACTION_VIEW intent.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class VersionUpdateClickListener implements View.OnClickListener {
	final PageHomeEx page;
	final AlertDialogHelper dialog;
	final VersionEntity versionInfo;

	VersionUpdateClickListener(PageHomeEx page, AlertDialogHelper dialog, VersionEntity versionInfo) {
		this.page = page;
		this.dialog = dialog;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from page.mContext even when that context
		// is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(versionInfo.app_down_url));
		page.mContext.startActivity(i);
	}
}
