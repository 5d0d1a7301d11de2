/*
 * Shows a sideways-scrolling list, keeping children only for the items in view. A scroll or fling
 * changes only nextX and requests a layout. onLayout then takes dx = currentX - nextX, queues for
 * reuse the children that would move fully off either side, adds adapter views on either side
 * until the width is covered, and shifts every child by dx. The largest scroll position, maxX, is
 * known only after the last adapter item has been added; until then it is Integer.MAX_VALUE and
 * nothing clamps the right end.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that scrolls sideways. Only the items in view exist as children: leftViewIndex is the
 * adapter position just left of the first child and rightViewIndex the one just right of the
 * last. nextX is the scroll position the next layout moves to, currentX the one laid out last.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    boolean dataChanged = false;
    int nextX;
    /**
     * -1 means no item lies left of the first child.
     */
    int leftViewIndex = -1;
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemSelectedListener itemSelectedListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    private int rightViewIndex = 0;
    private int currentX;
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child as last laid out; with no children, where the next item
     * would start.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views taken out of the layout wait here and come back as convertView in adapter.getView;
     * poll gives null when the queue is empty, so the adapter then builds a new view.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Also makes a new Scroller and GestureDetector, so a fling running before a reset is not
     * applied afterwards.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    synchronized void reset() {
        initView();
        // The InLayout removal does not ask for a layout, so one is requested explicitly.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // adapter must not be null, since the observer is registered on it at once.
        this.adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    /**
     * There is no selection in this list.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Without params, an item wraps its width and fills the list's height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Adding without a layout request, since this runs inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // New data: lay out from scratch, keeping the scroll position.
        if (dataChanged) {
            // Clearing all children while keeping the position: with currentX 0 and nextX the old
            // position, dx becomes minus that position. fillList then adds items from position 0
            // until the old position plus the width is covered. Items left of the view stay as
            // children until the next layout removes them.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // A running fling supplies the position for this pass.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping to 0..maxX ends a fling at either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move: going from currentX 100 to nextX 130 gives -30, a shift
        // 30 px to the left.
        int dx = currentX - nextX;
        // Removal comes first, so fillList measures from the edges of the children that stay.
        // positionItems comes last and moves everything, by dx, from displayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // Keeps laying out while a fling runs, or once more when the end moved left of the
        // position (after items were removed).
        if (!scroller.isFinished() || nextX > maxX) {
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(int dx) {
        View last = getChildAt(getChildCount() - 1);
        int rightEdge = last != null ? last.getRight() : displayOffset;
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Positions here are those of the last layout at currentX, so currentX + rightEdge
                // is the content's full width. Example: currentX 200, rightEdge 900 and width 480
                // give maxX 620; content shorter than the list gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }

        View first = getChildAt(0);
        int leftEdge = first != null ? first.getLeft() : displayOffset;
        // Adds earlier items while the first child's left edge would still be inside the view
        // after the move; displayOffset moves left by each added width so positionItems starts
        // from the new first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
            leftViewIndex--;
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at or left of 0 after the move is dropped.
        // displayOffset grows by its width, so the next child keeps its place as the new first.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Positions count from displayOffset on the left, so removals on the right leave it
        // unchanged.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        // Children are placed side by side from displayOffset, with their tops at 0 and no gaps.
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    /**
     * Children handle their own touches first; the gesture detector sees every event as well,
     * so the list scrolls even when a child or an OnTouchListener takes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; the gesture detector sees it either way, and the event
        // counts as handled if either takes it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean onDown(MotionEvent e) {
        // Stopping the scroller means the next onLayout no longer takes its position.
        scroller.forceFinished(true);
        return true;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // velocityX is negated because a finger moving left (negative velocity) scrolls to
            // larger positions; the fling is bounded to 0..maxX, and the lock keeps it from
            // changing while onLayout reads the scroller.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // onLayout reads the scroller and posts another layout for as long as the fling runs.
        requestLayout();
        return true;
    }
}
