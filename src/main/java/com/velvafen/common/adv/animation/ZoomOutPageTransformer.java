package com.velvafen.common.adv.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 这个主要是实现从右到左，由小变大，由透明到不透明，最后缩到正常大小。　　
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    @Override
    public void transformPage(View p, float position) {
        int pageWidth = p.getWidth();
        int pageHeight = p.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            p.setAlpha(0F);
            p.setTranslationX(0F);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // This pulls the shrunken page back toward the centre; e.g. 1000x1600 at scale 0.85
            // gives margins 75 and 120, so the shift is 75 - 60 = 15.
            if (position < 0) {
                p.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                p.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between minScale and 1)
            p.setScaleX(scaleFactor);
            p.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            p.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            p.setAlpha(0F);
            p.setTranslationX(0F);
        }
    }

}
