/*
 * Button 1 listener of the order cancel page's no-photo dialog: it closes the dialog, then sends
 * the cancel request without a photo.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class OrderCancelDialogListener implements View.OnClickListener {
    
    final OrderCancelClickListener parent;
    
    final AlertDialogHelper helper;
    
    OrderCancelDialogListener(final OrderCancelClickListener parent,
                              final AlertDialogHelper helper) {
        this.parent = parent;
        this.helper = helper;
    }

    @Override
    public void onClick(final View view) {
        helper.dismiss();
        parent.page.request();
    }
}
