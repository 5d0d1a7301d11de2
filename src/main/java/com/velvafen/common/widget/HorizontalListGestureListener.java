/*
 * Gesture callbacks for HorizontalListView. Down and fling events are handed back to the list.
 * Scrolls add the horizontal distance to nextX under the list's lock and request a layout. Taps
 * and long presses are hit-tested against the visible children in screen coordinates. A hit child
 * at index i maps to adapter position leftViewIndex + 1 + i, which is passed to the item click,
 * item selected and long-click listeners.
 */
package com.velvafen.common.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return this.listView.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (listView) {
            // distanceX is positive when the finger moves left, so nextX grows; the value is
            // truncated to an int before it is added.
            this.listView.nextX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        int i = 0;
        while (i < listView.getChildCount()) {
            View child = listView.getChildAt(i);
            if (isEventInView(event, child)) {
                if (listView.itemClickListener != null) {
                    // Position is the child index shifted by leftViewIndex + 1: with leftViewIndex
                    // 4, the third visible child (i = 2) is position 7.
                    listView.itemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }

                if (listView.itemSelectedListener != null) {
                    listView.itemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                // Only the first child containing the tap is reported.
                break;
            }
            i++;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int childCount = listView.getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = listView.getChildAt(i);
            if (isEventInView(event, child)) {
                if (listView.itemLongClickListener != null) {
                    listView.itemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                }
                return;
            }
            i++;
        }
    }

    private boolean isEventInView(MotionEvent e, View child) {
        Rect screenRect = new Rect();
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        screenRect.set(x, y, x + child.getWidth(), y + child.getHeight());
        // Raw screen coordinates are used on both sides, so the test does not depend on where the
        // list sits in its parent.
        return screenRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
