/*
 * Runs the fragment's full pass, which may start a download; scheduleLoad queues it.
 */
package com.velvafen.FruitExpress.activity.circle;

class PhotoFragmentRetryRunnable implements Runnable {
    final PhotoFragment fragment;

    PhotoFragmentRetryRunnable(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadImage(false);
    }
}
