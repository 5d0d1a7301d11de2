/*
 * Routes a click on the order detail page's action button by the button's current label. The text
 * is compared, ignoring case, with the send, receive and finish titles, and the matching page is
 * opened with the order id under "orderId". A label that matches none of the three makes the click
 * do nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

/**
 * opens the page matching the text of the order action button
 */
class OrderActionListener implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    OrderActionListener(final PageOrderDetail page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
        // The label alone decides the action, so the page must set revButton's text to one of
        // these resource strings for the click to do anything.
        final String text = (String) page.revButton.getText();
        if (text.equalsIgnoreCase(page.getString(R.string.string_title_order_send))) {
            // send the goods
            final Bundle bundle = new Bundle();
            bundle.putString("orderId", page.order.strId);
            FileUtils.startActivityWithBundle(page.mContext, PageOrderSend.class, bundle);
        } else if (text.equalsIgnoreCase(page.getString(R.string.string_title_order_rev))) {
            // receive the goods
            final Bundle bundle = new Bundle();
            bundle.putString("orderId", page.order.strId);
            FileUtils.startActivityWithBundle(page.mContext, PageOrderSure.class, bundle);
        } else if (text.equalsIgnoreCase(page.getString(R.string.string_title_order_succ))) {
            // finish the order
            final Bundle bundle = new Bundle();
            bundle.putString("orderId", page.order.strId);
            FileUtils.startActivityWithBundle(page.mContext, PageOrderFinish.class, bundle);
        }
    }
}
