package com.velvafen.common.widget.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that places its image with a matrix: a base matrix fits the image to the view as the
 * display type says, and a second matrix holds the zoom and pan on top of it. A zoom of 1 is the
 * fitted image.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The image at its own size, centred. */
        NONE,
        /** The whole image, scaled to fit the view and centred. */
        FIT_TO_SCREEN
    }

    private static final float DEFAULT_MAX_ZOOM = 3f;

    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    private Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private Matrix displayMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    protected float minZoom = 1f;
    protected float maxZoom = DEFAULT_MAX_ZOOM;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBaseMatrix();
    }

    /**
     * Shows the bitmap fitted to the view, with matrix (null for none) as the starting zoom and
     * pan. minZoom and maxZoom bound the zoom; -1 takes the defaults, 1 and 3.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        super.setImageBitmap(bitmap);
        this.minZoom = minZoom == -1 ? 1f : minZoom;
        this.maxZoom = maxZoom == -1 ? DEFAULT_MAX_ZOOM : maxZoom;
        suppMatrix.reset();
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = getWidth();
            float height = getHeight();
            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();
            float scale = 1f;
            if (displayType == DisplayType.FIT_TO_SCREEN) {
                scale = Math.min(width / imageWidth, height / imageHeight);
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((width - imageWidth * scale) / 2, (height - imageHeight * scale) / 2);
        }
        center();
    }

    /**
     * The current zoom, 1 being the fitted image.
     */
    protected float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (kept within minZoom..maxZoom) around the given view point.
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(minZoom, Math.min(maxZoom, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        center();
    }

    protected void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        center();
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view, with no
     * gap at the edges where it is larger. Then shows the result.
     */
    private void center() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            displayMatrix.set(baseMatrix);
            displayMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            displayMatrix.mapRect(rect);
            suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
