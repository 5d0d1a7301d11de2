/*
 * Keeps PageTryeatMan's tabs in step with swipes. onPageSelected calls selectTab with the new
 * position and false, while the tab click listeners pass true. The scroll callbacks do nothing.
 */
package com.velvafen.FruitExpress.activity.home;

import android.support.v4.view.ViewPager;

class TryeatManPageChangeListener implements ViewPager.OnPageChangeListener
{
    final PageTryeatMan page;

    TryeatManPageChangeListener(PageTryeatMan parent)
    {
        this.page = parent;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        page.selectTab(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }
}
