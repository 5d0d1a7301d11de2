/*
 * Returning true consumes every touch on the attached view, so the view's own touch handling never
 * receives it.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener
{
    final PageAddFruit page;

    TouchConsumeListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
