/*
 * Click listener for a button on an order list dialog. Its only action is to close the
 * AlertDialogHelper it was built with. It takes no other step on the page.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialogHelper dialog;

    final PageOrderList page;
    DialogDismissListener(PageOrderList page, AlertDialogHelper alertdialoghelper) {
        super();
        this.page = page;
        this.dialog = alertdialoghelper;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
