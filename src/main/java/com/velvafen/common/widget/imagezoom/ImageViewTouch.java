/*
 * Feeds each touch event first to a scale detector, then, unless a pinch is in progress, to a
 * gesture detector. A pinch multiplies the current zoom by the step factor, a double tap switches
 * between zoom 1 and 2, and a drag pans only while zoomed in. The zoom and pan themselves go
 * through zoomTo and panBy in ImageViewTouchBase, which clamp the zoom and keep the image on
 * screen.
 */
package com.velvafen.common.widget.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image: pinch zooms, a double tap switches between the fitted image and twice its size,
 * a drag pans the zoomed image. A single tap goes to the SingleTapListener; a long press to the
 * view's OnLongClickListener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface SingleTapListener {
        void onSingleTap();
    }

    private static final float DOUBLE_TAP_ZOOM = 2f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private SingleTapListener singleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TouchGestureListener());
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed in, a drag pans the image instead of paging the parent.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // This is decided once at touch down: when zoomed in, the parent is kept from taking
            // the drag; at zoom 1 it may.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so that the two-finger movement is not
        // also read as a scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so the view receives the rest of each gesture.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is the change since the last event, so multiplying gives the new zoom;
            // for example, 1.5 × 1.1 = 1.65, which zoomTo then clamps.
            zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Any zoom above 1 goes back to the fitted image, while zoom 1 or less goes to 2
            // around the tap point.
            zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getScale() > 1f) {
                // The distances run from the new position to the old one, so they are negated to
                // move the image with the finger.
                panBy(-distanceX, -distanceY);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }
    }
}
