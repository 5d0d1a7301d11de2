/*
 * Submits the order cancel page after checking whether a photo was chosen. With a photo path the
 * request goes out at once. Without one, a dialog is built whose button 1 listener dismisses it
 * and then sends the request.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

/**
 * a listener which responds to click events
 */
class OrderCancelClickListener implements View.OnClickListener {
    
    /**
     * the page holding this listener
     */
    final PageOrderCancel page;

    /**
     * Constructs a listener with assigned parent page
     */
    OrderCancelClickListener(final PageOrderCancel page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        // A blank filePath counts as no photo chosen.
        if (CommonUtils.isBlank(page.filePath)) {
            final AlertDialogHelper helper = new AlertDialogHelper(page.mContext);
            helper.setContentLayout(R.layout.layout_for_exit);
            helper.setContentText(R.string.string_text_for_image_null);
            helper.setButtonListener(1, new OrderCancelDialogListener(this, helper));
        } else {
            page.request();
        }
    }
}
