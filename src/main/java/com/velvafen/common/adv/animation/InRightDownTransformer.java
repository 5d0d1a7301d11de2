/*
 * Moves pages vertically as they slide horizontally, shifting each page by its own height times
 * its position and fading it out with distance. Pages beyond one width are reset to full opacity
 * and no offset.
 */
package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * >>>>向右滑动改变Y轴效果（看上去向下）
 */
public class InRightDownTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // pageWidth holds the view's height, and that height drives the vertical offset.
        final int pageWidth  = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(1);
            view.setTranslationY(0);
        } else if (position <= 0) { // [-1,0]
            // At position -0.5, the leaving page moves up by half its height at alpha 0.5.
            view.setTranslationY(pageWidth * position);
            view.setAlpha(1 + position);
        } else if (position <= 1) { // (0,1]
            // At position 0.5, the arriving page sits half its height lower at alpha 0.5.
            view.setTranslationY(view.getHeight() * position);
            view.setAlpha(1 - position);
        } else { // (1,+Infinity]
            view.setTranslationY(0);
            view.setAlpha(1);
        }
    }
}
