/*
 * Update button handler: dismisses the version dialog and opens the entity's download URL with an
 * ACTION_VIEW intent.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvafen.FruitExpress.entity.VersionEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class UpdateClickListener implements View.OnClickListener {
    final PageMine page;
    final AlertDialogHelper dialog;
    final VersionEntity entity;

    UpdateClickListener(PageMine page, AlertDialogHelper dialog, VersionEntity entity){
        this.page = page;
        this.dialog = dialog;
        this.entity =entity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; the flag keeps the start valid whichever kind mContext is.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse(entity.app_down_url));
        page.mContext.startActivity(mIntent);
    }
}
