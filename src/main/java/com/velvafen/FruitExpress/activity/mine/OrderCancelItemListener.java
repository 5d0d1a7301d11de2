/*
 * Marks one row of the order cancel page as selected; each row gets its own listener, with the
 * row's index fixed when the listener is built.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class OrderCancelItemListener implements View.OnClickListener {
    
    final PageOrderCancel page;
    
    final int index;

    OrderCancelItemListener(final PageOrderCancel page, final int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        page.setSelectedIndex(index);
    }
}
