/*
 * Asks the photo browser's fragment at a given position to schedule its full load. Nothing happens
 * if the browser has no pager adapter yet.
 */
package com.velvafen.FruitExpress.activity.circle;

class PhotoBrowserScrollRunnable implements Runnable {
    final PagePhotoBrownser brownser;
    final int               position;

    PhotoBrowserScrollRunnable(PagePhotoBrownser brownser, int position) {
        this.brownser = brownser;
        this.position = position;
    }

    @Override
    public void run() {
        if (brownser.pagerAdapter == null) {
            return;
        }
        brownser.pagerAdapter.getFragment(position).scheduleLoad();
    }
}
