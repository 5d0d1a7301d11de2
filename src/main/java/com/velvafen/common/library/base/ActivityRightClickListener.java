/*
 * Click listener that forwards any click on its view to the owning activity's onRight handler.
 */
package com.velvafen.common.library.base;

import android.view.View;

class ActivityRightClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActivityRightClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRight();
    }
}
