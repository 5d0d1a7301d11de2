/*
 * Keeps the photo browser's dot indicator and image loading in step with its pager: each selected
 * page gets its dot highlighted and its fragment's load scheduled, while scroll events are
 * ignored.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.support.v4.view.ViewPager;

/**
 * Reads the browser's indicators and pagerAdapter fields on every selection, so both must be set
 * before a page can be selected.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagePhotoBrownser brownser;

    PhotoPageChangeListener(PagePhotoBrownser brownser) {
        this.brownser = brownser;
    }

    /**
     * Moves the highlighted dot to the new page and starts that page's full load.
     */
    @Override
    public void onPageSelected(int position) {
        brownser.highlightIndicator(brownser.indicators, position);
        brownser.pagerAdapter.getFragment(position).scheduleLoad();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
