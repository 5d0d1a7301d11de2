/*
 * Forces every page-change scroll to run for 1600 milliseconds, whatever duration the pager asks
 * for.
 */
package com.velvafen.common.adv;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定过渡效果时间
 */
public class FixedSpeedScroller extends Scroller {

    private int duration = 1600;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is ignored and the field's value is used instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
