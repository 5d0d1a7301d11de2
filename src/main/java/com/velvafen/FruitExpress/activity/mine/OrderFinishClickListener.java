/*
 * Submits the order finish page, sending the request at once when a photo path is set. With a
 * blank path it first builds a dialog whose button 1 listener dismisses it and sends the request
 * anyway.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class OrderFinishClickListener implements View.OnClickListener {
    
    final PageOrderFinish page;
    
    OrderFinishClickListener(final PageOrderFinish page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
        if (CommonUtils.isBlank(page.filePath)) {
            final AlertDialogHelper helper = new AlertDialogHelper(page.mContext);
            helper.setContentLayout(R.layout.layout_for_exit);
            helper.setContentText(R.string.string_text_for_image_null);
            helper.setButtonListener(1, new OrderFinishDialogListener(this, helper));
        } else {
            page.request();
        }
    }
    
}
