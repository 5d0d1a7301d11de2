/*
 * Opens the contact sheet of the order detail page. The sheet's title asks to reach the buyer when
 * the page is the host and the seller otherwise, and OrderLinkPopupItemListener handles its
 * buttons.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.ActionSheet;

class OrderLinkPopupListener implements View.OnClickListener {

    final PageOrderDetail page;
    
    OrderLinkPopupListener(final PageOrderDetail page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        // The item listener reads the order's store phone, so no sheet is shown until the order
        // and its store are loaded.
        if (page.order == null || page.order.mStoreEntity == null) {
            return;
        }
        final ActionSheet popup = new ActionSheet(page);
        popup.setButtonClickListener(new OrderLinkPopupItemListener(this, popup));
        popup.inflateLayout(R.layout.popup_sns_layout, ActionSheet.CALL_MSG_CANCEL_BUTTONS);
        popup.setTitle(page.getString(page.host ? R.string.string_order_link_buyer : R.string.string_order_link_seller));
        popup.show(page.findViewById(R.id.root_view));
    }
}
