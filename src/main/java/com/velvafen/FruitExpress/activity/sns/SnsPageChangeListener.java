/*
 * Keeps PageSns tabs in step with the ViewPager: each selected page calls selectTab with its index
 * and false, and the scroll callbacks do nothing.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.support.v4.view.ViewPager;

class SnsPageChangeListener implements ViewPager.OnPageChangeListener {
    final PageSns snsPage;

    SnsPageChangeListener(PageSns pagesns) {
        snsPage = pagesns;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        snsPage.selectTab(i, false);
    }
}
