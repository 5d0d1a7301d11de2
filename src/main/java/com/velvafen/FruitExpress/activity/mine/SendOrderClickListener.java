/*
 * Submit handler for the order send page. When a file path is set it calls page.request directly.
 * When the path is blank it builds a warning dialog from layout_for_exit with the missing-image
 * text. It wires the dialog's button 1 to SendImageNullConfirmListener, which submits on confirm.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class SendOrderClickListener implements View.OnClickListener {
    final PageOrderSend page;

    SendOrderClickListener(PageOrderSend page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        if (CommonUtils.isBlank(page.filePath)) {
            AlertDialogHelper alertdialoghelper = new AlertDialogHelper(page.mContext);
            alertdialoghelper.setContentLayout(R.layout.layout_for_exit);
            alertdialoghelper.setContentText(R.string.string_text_for_image_null);
            alertdialoghelper.setButtonListener(1, new SendImageNullConfirmListener(this, alertdialoghelper));
        } else {
            page.request();
        }
    }
}
