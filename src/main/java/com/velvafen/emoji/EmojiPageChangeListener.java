package com.velvafen.emoji;

import android.support.v4.view.ViewPager;

/**
 * Moves the indicator's focus dot to the page the emoji pager settles on.
 */
class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

    final EmojiViewPager owner;

    EmojiPageChangeListener(EmojiViewPager owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.indicator_layout.setIndicatorFocus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
