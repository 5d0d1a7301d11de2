package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The pages swing about their bottom centre as they slide, like the hands of a clock.
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATE = 20.0F;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setRotation(view, 0);
        } else if (position <= 1) { // [-1,1]
            // e.g. 0.5 tilts the right page 10 degrees clockwise, -0.5 the left one 10 degrees back.
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5F);
            ViewHelper.setPivotY(view, view.getMeasuredHeight());
            ViewHelper.setRotation(view, MAX_ROTATE * position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setRotation(view, 0);
        }
    }
}
