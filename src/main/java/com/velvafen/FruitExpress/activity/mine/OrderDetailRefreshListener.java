package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderDetailRefreshListener implements View.OnClickListener {
    
    final PageOrderDetail page;
    
    /**
     * constructs a listener with the given parent page
     * @param page the given parent page
     */
    OrderDetailRefreshListener(final PageOrderDetail page) {
        this.page = page;
    }
    
    @Override
    public void onClick(final View view) {
        // Each click re-requests the pay info for the current order.
        page.requestPayInfo();
    }
    
}
