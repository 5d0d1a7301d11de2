/*
 * On any touch, asks the add-circle page to hide the keyboard for its content edit field, then
 * returns false so the touch still goes on to normal handling.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.MotionEvent;
import android.view.View;

class PageAddCircleHideKeyboardListener implements View.OnTouchListener {
    final PageAddCircle circle;

    PageAddCircleHideKeyboardListener(PageAddCircle circle) {
        this.circle = circle;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        circle.hideKeyboard(circle.contentEdit);
        return false;
    }
}
