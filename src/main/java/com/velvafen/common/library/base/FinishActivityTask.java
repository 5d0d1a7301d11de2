/*
 * Runnable that finishes the activity; onFinishWithDelay posts it to run 1.5 s later.
 */
package com.velvafen.common.library.base;

class FinishActivityTask implements Runnable
{
    final BaseActivity activity;

    FinishActivityTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.finish();
    }
}
