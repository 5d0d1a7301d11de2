/*
 * Runnable whose run simply calls hideToast on the activity it was built with.
 */
package com.velvafen.common.library.base;

class HideToastRunnable implements Runnable {
    final BaseActivity activity;

    HideToastRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideToast();
    }
}
