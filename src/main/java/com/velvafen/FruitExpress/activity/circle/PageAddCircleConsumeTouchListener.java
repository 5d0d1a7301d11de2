/*
 * Touch listener for the add-circle page that returns true for every touch, which consumes the
 * event, so the view's own touch handling and click listeners never receive it.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.MotionEvent;
import android.view.View;

class PageAddCircleConsumeTouchListener implements View.OnTouchListener {
    final PageAddCircle circle;
    PageAddCircleConsumeTouchListener(PageAddCircle circle){
        this.circle=circle;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
