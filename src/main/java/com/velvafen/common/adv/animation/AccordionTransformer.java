/*
 * Squeezes ViewPager pages horizontally like an accordion: as a page moves from the centre to one
 * side, its width scale shrinks linearly to zero. It is pinned to the edge that faces its
 * neighbour, so the two pages fold against each other. Only scaleX and the pivot change, and pages
 * beyond one width are reset to full width with a centred pivot.
 */
package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1);
        } else if (position <= 0) { // [-1,0]
            // The pivot sits at the right edge, so the left page collapses toward its neighbour;
            // at position -0.25, scaleX is 0.75.
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, 1 + position);
        } else if (position <= 1) { // (0,1]
            // The pivot sits at the left edge, so the incoming page grows from the seam; at
            // position 0.25, scaleX is 0.75.
            ViewHelper.setPivotX(view, 0);
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, 1 - position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setScaleX(view, 1);
        }
    }
}
