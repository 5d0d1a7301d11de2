/*
 * On any touch of the circle page view, hides the bottom keyboard and the emoji layout if one
 * exists. It returns false so the touch still goes on to normal handling.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.MotionEvent;
import android.view.View;

class PageCircleTouchListener implements View.OnTouchListener {
    final PageCircle page;

    PageCircleTouchListener(PageCircle page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.hideBottomKeybaord();
        // 当有表情才隐藏表情布局
        if (page.emoji_layout != null) {
            page.emoji_layout.setVisibility(View.GONE);
        }
        return false;
    }
}
