package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The pages turn like the sides of a cube, each about the edge it shares with the other.
 */
public class CubeTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setRotationY(view, 0);
        } else if (position <= 0) { // [-1,0]
            // The left page turns about its right edge; e.g. -0.5 gives -45 degrees.
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setRotationY(view, 90 * position);
        } else if (position <= 1) { // (0,1]
            // The right page turns about its left edge.
            ViewHelper.setPivotX(view, 0);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5F);
            ViewHelper.setRotationY(view, 90 * position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setRotationY(view, 0);
        }
    }
}
