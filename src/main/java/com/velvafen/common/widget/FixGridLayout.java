/*
 * Places children in rows of one height set by setCellHeight, with no gaps between cells.
 * onMeasure counts rows with the same wrap rule onLayout uses, so the height is rows times
 * cellHeight plus the padding. Every child is measured at exactly cellHeight; until setCellHeight
 * is called, that is 0.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cells of one fixed height, placed left to right in rows; a cell that does not fit the rest of
 * the row starts the next one.
 */
public class FixGridLayout extends ViewGroup {

    private int cellHeight;

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCellHeight(int height) {
        cellHeight = height;
        // The measured height depends on cellHeight, so a new value needs a fresh measure and
        // layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            // rows == 0 opens the first row for the first visible child; with no visible children
            // the height is only the padding. Example: available 300, widths 100, 150 and 100 give
            // x = 100, then 250, then 350 > 300, so two rows.
            if (rows == 0 || (x > 0 && x + child.getMeasuredWidth() > available)) {
                x = 0;
                rows++;
            }
            x += child.getMeasuredWidth();
        }
        int height = rows * cellHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                x = 0;
                y += cellHeight;
            }
            // x counts from the left padding; y starts at the top padding and steps down by
            // cellHeight with no gap.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + cellHeight);
            x += w;
        }
    }
}
