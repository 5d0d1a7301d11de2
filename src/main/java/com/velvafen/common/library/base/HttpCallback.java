/*
 * Links a NetworkRequest to its BaseActivity: onStart opens the loading dialog and onFinish hands
 * the response to parseResponse. Both do nothing once the activity is finishing, and both return
 * false.
 */
package com.velvafen.common.library.base;

import com.velvafen.common.network.NetworkRequest;

class HttpCallback implements NetworkRequest.ResponseCallback
{
    final BaseActivity activity;

    HttpCallback(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onStart(NetworkRequest response)
    {
        if (!activity.isFinishing())
        {
            if (null != response.loadingEntity)
            {
                // List requests show a dialog only on the first load. Example: pageIndex 1 with
                // isRefresh false shows it, while a pull-down refresh or page 3 relies on the
                // list's own indicator.
                if (response.loadingEntity.isList)
                {
                    if (!activity.isRefresh && activity.pageIndex == 1)
                    {
                        activity.showProgress(response.loadingEntity.loadingText);
                    }
                } else
                {
                    activity.showProgress(response.loadingEntity.loadingText);
                }
            } else
            {
                activity.showProgress();
            }
        }

        return false;
    }

    @Override
    public boolean onFinish(final NetworkRequest response)
    {
        if (!activity.isFinishing())
        {
            // While the request still reports itself as in progress, parsing is posted to the
            // activity's handler instead of running at once.
            if (response.isRequesting())
            {
                activity.mHandler.post(new ParseResponseTask(this, response));
            } else
            {
                activity.parseResponse(response);

            }
        }

        return false;
    }
}
