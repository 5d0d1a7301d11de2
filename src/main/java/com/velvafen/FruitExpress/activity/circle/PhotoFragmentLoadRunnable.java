/*
 * Runs the fragment's reduced first pass; it is posted 100 ms after the view is created.
 */
package com.velvafen.FruitExpress.activity.circle;

class PhotoFragmentLoadRunnable implements Runnable {
    final PhotoFragment fragment;

    PhotoFragmentLoadRunnable(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadImage(true);
    }
}
