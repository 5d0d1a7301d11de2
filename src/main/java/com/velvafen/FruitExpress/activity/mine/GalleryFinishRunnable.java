/*
 * Posted once when the gallery scan ends. It hides the progress bar, clears the adapter and adds
 * the full folder list, which replaces any batch appended earlier.
 */
package com.velvafen.FruitExpress.activity.mine;

import java.util.List;

class GalleryFinishRunnable implements Runnable {
    final List list;
    final GalleryScanTask parent;

    GalleryFinishRunnable(GalleryScanTask gallerytask, List list1) {
        super();
        parent = gallerytask;
        list = list1;
    }

    public void run() {
        parent.page.mProgressBarUtils.hide();
        parent.page.adapter.clearItems(false);
        parent.page.adapter.addItems(list);
    }
}
