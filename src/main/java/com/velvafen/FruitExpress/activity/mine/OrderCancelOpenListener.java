/*
 * Opens the order cancel page for the order shown on the detail page, passing the order id as
 * "orderId" and the page's host flag as "host", so the cancel page gets the same flag.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.common.utils.FileUtils;

class OrderCancelOpenListener implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    OrderCancelOpenListener(final PageOrderDetail page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("orderId", page.order.strId);
        bundle.putBoolean("host", page.host);
        FileUtils.startActivityWithBundle(page.mContext, PageOrderCancel.class, bundle);
    }
}
