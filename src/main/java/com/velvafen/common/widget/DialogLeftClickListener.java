/*
 * Click listener that dismisses the AlertDialogHelper passed in; applyLayout sets it on the left
 * button by default.
 */
package com.velvafen.common.widget;

import android.view.View;

class DialogLeftClickListener implements View.OnClickListener{
    final AlertDialogHelper dialog;

    DialogLeftClickListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
