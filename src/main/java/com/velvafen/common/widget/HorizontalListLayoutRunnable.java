/*
 * Runnable that requests a new layout of the HorizontalListView it holds when it runs, so a layout
 * pass can be posted for later.
 */
package com.velvafen.common.widget;

class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView list) {
        this.listView = list;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
