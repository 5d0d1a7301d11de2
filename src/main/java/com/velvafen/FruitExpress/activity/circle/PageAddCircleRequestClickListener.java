/*
 * Forwards every click to the add-circle page's request method, whichever view was tapped.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

class PageAddCircleRequestClickListener implements View.OnClickListener {
    final PageAddCircle circle;

    PageAddCircleRequestClickListener(PageAddCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        circle.request();
    }
}
