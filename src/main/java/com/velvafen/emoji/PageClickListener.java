/*
 * Click handler that moves the given ViewPager to a fixed page index, chosen when the listener is
 * created.
 */
package com.velvafen.emoji;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageClickListener implements View.OnClickListener {

    final EmojiconsFragment fragment;
    final ViewPager pager;
    final int page;

    PageClickListener(EmojiconsFragment fragment, ViewPager pager, int page) {
        this.fragment = fragment;
        this.pager = pager;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        pager.setCurrentItem(page);
    }
}
