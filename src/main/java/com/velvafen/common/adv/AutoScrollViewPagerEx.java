/*
 * A ViewPager that pages by itself. The constructor posts an AutoScrollTask, which calls
 * scrollToNext and reposts itself every interval milliseconds. Touch pauses this while a finger is
 * down or moving, and restarts the timer on release.
 */
package com.velvafen.common.adv;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPagerEx extends ViewPager {

    /**
     * Delay in milliseconds between automatic page changes.
     */
    int interval = 4000;
    boolean autoScroll = true;

    /* scroll direction: true moves to the next page, false to the previous one */
    private boolean forward = true;

    Handler handler;
    Runnable scrollTask = new AutoScrollTask(this);


    public AutoScrollViewPagerEx(Context context, AttributeSet attr) {
        super(context, attr);
        // The no-argument Handler binds to the looper of the thread that builds the view.
        handler = new Handler();
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 开始触碰屏幕,停止滚动
                autoScroll = false;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                autoScroll = false;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                // 放开屏幕,开始滚动
                autoScroll = true;
                startAutoScroll();
                break;
            default:
                // Any other action, such as a cancel, resumes scrolling the same way a release
                // does.
                autoScroll = true;
                startAutoScroll();
                break;
        }
        return super.onTouchEvent(event);
    }

    final void scrollToNext() {
        if (autoScroll) {
            int cur = getCurrentItem();
            // Bounces between the two ends: with 3 pages it visits 0, 1, 2, 1, 0, 1 and so on. The
            // end check runs before the start check, so with a single page forward ends up true.
            if (cur + 1 == this.getAdapter().getCount()) {
                forward = false;
            }
            if (cur == 0) {
                forward = true;
            }
            if (forward) {
                ++cur;
            }
            else {
                --cur;
            }
            setCurrentItem(cur);
        }
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
