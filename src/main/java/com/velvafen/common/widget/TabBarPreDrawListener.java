/*
 * Adds the selected-tab indicator to TabBarView just before the next draw after setTabs, once the
 * tab count is known. The indicator is one tab slot wide minus FileUtils.dip2px(context, 10), with
 * top and left margins from the same helper at 1 and 5. tabWidth is then reset to the full slot,
 * screen width divided by tabCount, which selectTab uses as the animation step. The listener
 * removes itself, so this runs once, and it returns true so the draw goes ahead.
 */
package com.velvafen.common.widget;

import android.app.Activity;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

class TabBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TabBarView tabBar;

    TabBarPreDrawListener(TabBarView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public boolean onPreDraw() {
        tabBar.selectedIndicator = new ImageView(tabBar.context);
        tabBar.selectedIndicator.setBackgroundResource(R.drawable.ic_tab_focus);
        Display display = ((Activity) tabBar.context).getWindowManager().getDefaultDisplay();
        // On a 1080-pixel-wide display with 5 tabs the slot is 216, and the indicator is 216 minus
        // the converted 10.
        tabBar.tabWidth = display.getWidth() / tabBar.tabCount - FileUtils.dip2px(tabBar.context, 10.0F);
        RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(tabBar.tabWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paras.topMargin = FileUtils.dip2px(tabBar.context, 1.0F);
        paras.leftMargin = FileUtils.dip2px(tabBar.context, 5.0F);
        tabBar.selectedIndicator.setLayoutParams(paras);
        tabBar.indicatorLayout.addView(tabBar.selectedIndicator);
        tabBar.tabWidth = display.getWidth() / tabBar.tabCount;
        tabBar.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
