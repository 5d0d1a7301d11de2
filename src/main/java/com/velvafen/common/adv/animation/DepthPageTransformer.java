/*
 * Gives ViewPager a depth effect. The page leaving to the left slides normally at full size and
 * opacity. The page arriving from the right stays in place behind it, growing from minScale and
 * fading in.
 */
package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 这个主要是实现从右到左，由小变大，由透明到不透明，最后缩到正常大小。　　
 */

public class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * This is the smallest scale, reached at position 1. The field is static, so every instance
     * shares it.
     */
    private static float minScale = 0.5f;

    @Override
    public void transformPage(View p, final float position) {
        final int pageWidth = p.getWidth();
        if (position < -1F) { // [-Infinity,-1)
            p.setAlpha(0F);
            p.setTranslationX(0F);
        } else if (position <= 0F) { // [-1,0]
            p.setAlpha(1F);
            p.setTranslationX(0F);
            p.setScaleX(1F);
            p.setScaleY(1F);
        } else if (position <= 1F) { // (0,1]
            p.setAlpha(1F - position);
            // This cancels the default horizontal slide, so the incoming page stays fixed under
            // the outgoing one.
            p.setTranslationX(pageWidth * -position);
            // At position 0.5, the scale is 0.5 + 0.5 × 0.5 = 0.75 and alpha is 0.5.
            final float scaleFactor = minScale + (1F - minScale) * (1F - Math.abs(position));
            p.setScaleX(scaleFactor);
            p.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            p.setAlpha(0F);
            p.setScaleX(1F);
            p.setScaleY(1F);
        }
    }

}
