/*
 * Click handler fixed to one position at construction. Each click calls page.selectMemory with
 * that position, whichever view was clicked.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

class SureTypeClickListener implements View.OnClickListener {
    final int position;

    final PageOrderSure page;
    SureTypeClickListener(PageOrderSure page, int i) {
        super();
        this.page = page;
        this.position = i;
    }

    public void onClick(View view) {
        page.selectMemory(position);
    }
}
