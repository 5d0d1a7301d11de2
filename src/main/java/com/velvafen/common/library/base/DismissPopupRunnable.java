/*
 * Dismisses the activity's current popup, if any, and clears the field so a later run does
 * nothing.
 */
package com.velvafen.common.library.base;

class DismissPopupRunnable implements Runnable {
    final BaseActivity activity;

    DismissPopupRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mPopupWindow != null) {
            activity.mPopupWindow.dismiss();
            activity.mPopupWindow = null;
        }
    }
}
