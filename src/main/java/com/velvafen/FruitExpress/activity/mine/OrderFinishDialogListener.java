/*
 * Button listener for the finish page's no-photo dialog: the dialog is dismissed first, then the
 * finish request is sent through the parent listener's page.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class OrderFinishDialogListener implements View.OnClickListener {
    
    final OrderFinishClickListener parent;
    
    final AlertDialogHelper helper;
    
    OrderFinishDialogListener(final OrderFinishClickListener parent, final AlertDialogHelper helper) {
        this.parent = parent;
        this.helper = helper;
    }
    
    @Override
    public void onClick(final View view) {
        helper.dismiss();
        parent.page.request();
    }
    
}
