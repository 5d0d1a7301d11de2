/*
 * Confirm button handler for the logout dialog: it closes the dialog, then calls logout on the
 * page reached through the LogoutClickListener that built it.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class LogoutConfirmListener implements View.OnClickListener {
    final LogoutClickListener logoutListener;
    final AlertDialogHelper dialog;

    LogoutConfirmListener(LogoutClickListener logoutListener, AlertDialogHelper dialog){
        this.logoutListener = logoutListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        logoutListener.page.logout();
    }
}
