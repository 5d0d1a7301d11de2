/*
 * Confirm button for the missing-image warning on the order send page. It closes the dialog, then
 * submits through page.request, so the send goes ahead with a blank file path.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class SendImageNullConfirmListener implements View.OnClickListener {
    final AlertDialogHelper dialog;

    final SendOrderClickListener parent;

    SendImageNullConfirmListener(SendOrderClickListener sendorderclicklistener, AlertDialogHelper alertdialoghelper) {
        super();
        parent = sendorderclicklistener;
        dialog = alertdialoghelper;
    }

    public void onClick(View view) {
        dialog.dismiss();
        parent.page.request();
    }
}
