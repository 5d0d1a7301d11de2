/*
 * Confirm button for the missing-image warning on the order confirm page. It closes the dialog,
 * then submits through page.request, so the submit goes ahead with a blank file path.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class SureImageNullConfirmListener implements View.OnClickListener {
    final AlertDialogHelper dialog;

    final SureOrderClickListener parent;

    SureImageNullConfirmListener(SureOrderClickListener sureorderclicklistener, AlertDialogHelper alertdialoghelper) {
        super();
        parent = sureorderclicklistener;
        dialog = alertdialoghelper;
    }

    public void onClick(View view) {
        dialog.dismiss();
        parent.page.request();
    }
}
