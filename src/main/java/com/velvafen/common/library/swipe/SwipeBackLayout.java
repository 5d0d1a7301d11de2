package com.velvafen.common.library.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvafen.FruitExpress.R;

/**
 * Holds an activity's views so that a drag from the left edge slides them to the right. Released
 * past a third of the width, or flung right, they slide out and the activity finishes; otherwise
 * they slide back.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_THRESHOLD = 0.3f;
    /** Alpha of the dimming left of the content at the start of a swipe. */
    private static final int SCRIM_ALPHA = 0x99;

    private Activity activity;
    private View contentView;
    private ViewDragHelper dragHelper;
    private SettleAnimation settleAnimation = new SettleAnimation();
    private boolean enableGesture = true;
    private Drawable shadowLeft;
    private int contentLeft;
    /** How far the content has moved, from 0 to 1 (fully out, shadow included). */
    private float scrollPercent;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowLeft = getResources().getDrawable(R.drawable.shadow_left);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the decor view's content into this layout and puts this layout in its place. The
     * content gets the theme's window background, since the window itself is see-through.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        if (contentView == null || getWidth() == 0) {
            finishActivity();
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, getWidth() + shadowLeft.getIntrinsicWidth(), 0);
        startSettling();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private void startSettling() {
        removeCallbacks(settleAnimation);
        postOnAnimation(settleAnimation);
    }

    /**
     * Moves the released content one frame at a time towards where it settles.
     */
    private class SettleAnimation implements Runnable {

        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                postOnAnimation(this);
            }
        }
    }

    /**
     * Keeps a dragged content where it is when the layout is redone.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isContent = child == contentView && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
        if (isContent) {
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((int) (SCRIM_ALPHA * (1 - scrollPercent)) << 24);
            canvas.restore();
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (isContent) {
            shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(),
                    child.getLeft(), child.getBottom());
            shadowLeft.setAlpha((int) (255 * (1 - scrollPercent)));
            shadowLeft.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /** Only an edge drag captures the content (onEdgeDragStarted). */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (contentView != null) {
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = (float) left / (contentView.getWidth() + shadowLeft.getIntrinsicWidth());
            invalidate();
            if (scrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean finish = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
            int left = finish ? releasedChild.getWidth() + shadowLeft.getIntrinsicWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            startSettling();
        }
    }
}
