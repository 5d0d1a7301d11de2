/*
 * GalleryScanTask posts this to the picker's handler during the scan. It hides the progress bar
 * and appends a batch of folders to the adapter.
 */
package com.velvafen.FruitExpress.activity.mine;

import java.util.List;

class GalleryBatchRunnable implements Runnable {
    final List list;
    final GalleryScanTask parent;

    GalleryBatchRunnable(GalleryScanTask gallerytask, List list1) {
        super();
        parent = gallerytask;
        list = list1;
    }

    public void run() {
        parent.page.mProgressBarUtils.hide();
        parent.page.adapter.addItems(list);
    }
}
