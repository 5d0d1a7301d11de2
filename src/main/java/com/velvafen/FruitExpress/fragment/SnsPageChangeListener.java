/*
 * Reports ViewPager page selections to the SNS fragment: each selected page calls selectTab with
 * its position and false, while tab clicks pass true. The scroll callbacks do nothing.
 */
package com.velvafen.FruitExpress.fragment;

import android.support.v4.view.ViewPager;

class SnsPageChangeListener implements ViewPager.OnPageChangeListener
{
    final SnsFragment fragment;

    SnsPageChangeListener( SnsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected( int position )
    {
        this.fragment.selectTab( position, false );
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {
    }

    @Override
    public void onPageScrollStateChanged( int state )
    {
    }
}
