/*
 * Mirrors the downward transformer with the signs reversed. Each page shifts vertically by its
 * height times its position, negated, and fades with distance, and pages beyond one width are
 * reset.
 */
package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * >>>>向右滑动改变Y轴效果（看上去是向上滚动）
 */
public class InRightUpTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        final int pageWidth  = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(1);
            view.setTranslationY(0);
        } else if (position <= 0) { // [-1,0]
            // At position -0.5, the leaving page moves down by half its height at alpha 0.5.
            view.setTranslationY(pageWidth * -position);
            view.setAlpha(1 + position);
        } else if (position <= 1) { // (0,1]
            // At position 0.5, the arriving page sits half its height higher at alpha 0.5.
            view.setTranslationY(view.getHeight() * -position);
            view.setAlpha(1 - position);
        } else { // (1,+Infinity]
            view.setTranslationY(0);
            view.setAlpha(1);
        }
    }
}
