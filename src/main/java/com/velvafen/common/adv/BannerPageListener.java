/*
 * Keeps the banner title and focused dot in step with the selected page. It also holds off the
 * enclosing pull-to-refresh layout while the pager is being dragged or is settling.
 */
package com.velvafen.common.adv;

import android.support.v4.view.ViewPager;

import com.velvafen.FruitExpress.entity.BannerItem;

import java.util.ArrayList;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final AdvBanner owner;

    final ArrayList banners;

    BannerPageListener(AdvBanner owner, ArrayList banners) {
        this.owner = owner;
        this.banners = banners;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions beyond the banner list are ignored.
        if (position < banners.size()) {
            final BannerItem item = (BannerItem) banners.get(position);
            owner.titleView.setText(item.title);
            owner.indicator.setIndicatorFocus(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (owner.refreshLayout != null) {
            // Refresh is allowed only in the idle state, and any running refresh is cancelled once
            // a scroll begins.
            final boolean enabled = state == ViewPager.SCROLL_STATE_IDLE;
            owner.refreshLayout.setEnabled(enabled);
            if (!enabled) {
                owner.refreshLayout.setRefreshing(false);
            }
        }
    }
}
