/*
 * Tab click handler that tells the order manager page to switch to tab index 0. The clicked view
 * is not read.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderManagerTabZeroListener implements View.OnClickListener {
    final PageOrderManager page;

    OrderManagerTabZeroListener(PageOrderManager page) {
        super();
        this.page = page;
    }

    public void onClick(View view) {
        page.switchTab(0);
    }
}
