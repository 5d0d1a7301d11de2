/*
 * Forwards taps on the title bar's back button to the activity's onBack, which finishes it by
 * default.
 */
package com.velvafen.common.library.base;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final BaseActivity activity;

    BackClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBack();
    }
}
