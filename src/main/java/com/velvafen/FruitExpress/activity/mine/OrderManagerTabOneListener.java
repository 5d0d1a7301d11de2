/*
 * Tab click handler that tells the order manager page to switch to tab index 1. The clicked view
 * is not read.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderManagerTabOneListener implements View.OnClickListener {
    final PageOrderManager page;

    OrderManagerTabOneListener(PageOrderManager page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        page.switchTab(1);
    }
}
