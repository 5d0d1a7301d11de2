package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Pages beyond one position keep whatever scale and rotation they last had.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            ViewHelper.setScaleX(view, 1+position);
            ViewHelper.setScaleY(view, 1+position);
            // One full turn spans a page width; e.g. -0.5 gives half size, rotated -180 degrees.
            ViewHelper.setRotation(view,360*position);
        } else if (position <= 1) { // (0,1]
            ViewHelper.setScaleX(view, 1-position);
            ViewHelper.setScaleY(view, 1-position);
            ViewHelper.setRotation(view,360*position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
