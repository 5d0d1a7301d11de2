/*
 * Flows its children in rows, left to right. onMeasure and onLayout walk the visible children with
 * the same wrap rule, so the height measured matches where the children end up. setTags and
 * setKeywords each replace all children with one inflated TextView per non-blank, trimmed
 * comma-separated word; keyword items also carry their word as a tag and share one click listener.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

/**
 * Lays its children left to right and starts a new row when the next one does not fit. Filled
 * from a comma-separated string, one text item per word.
 */
public class AutoWrapViewGroup extends ViewGroup {

    /** Gap between items, both across and between rows. */
    private final int spacing;

    public AutoWrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp turned into pixels once, for the screen density at construction.
        spacing = FileUtils.dip2px(context, 8);
    }

    /**
     * Shows the fruit's tags as plain labels.
     */
    public void setTags(String tags, Context context) {
        removeAllViews();
        // tags must not be null. For example, "apple, ,pear" splits into three parts and the blank
        // middle one is skipped.
        for (String tag : tags.split(",")) {
            if (tag.trim().length() > 0) {
                // Inflating against this group without attaching lets the item's layout_width and
                // layout_height be read; addView attaches it afterwards.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_textview, this, false);
                item.setText(tag.trim());
                addView(item);
            }
        }
    }

    /**
     * Shows search keywords. Each item carries its word as a String tag, which the click listener
     * reads back.
     */
    public void setKeywords(String keys, Context context, View.OnClickListener listener) {
        removeAllViews();
        for (String key : keys.split(",")) {
            if (key.trim().length() > 0) {
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_textview, this, false);
                item.setText(key.trim());
                item.setTag(key.trim());
                item.setOnClickListener(listener);
                addView(item);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // A child may be at most as wide as the inner width, and as tall as it wants.
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wrapping only when the row already holds something keeps a child as wide as the row
            // from leaving an empty row above it. Example: inner width 300, spacing 16, widths
            // 120, 120, 120: x reaches 136 and then 272, and 272 + 120 > 300 sends the third child
            // to a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x carries a trailing gap after each child; it matters only when the next child is
            // compared, and the last row's gap never adds to the size.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest child and the bottom padding; two rows of
        // 40 with spacing 16 and no padding give 96, and resolveSize keeps that within the
        // parent's limit. The width is always the spec's size.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same walk as onMeasure, so rows break where the measured height expects them,
        // provided the final width equals the measured one.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
