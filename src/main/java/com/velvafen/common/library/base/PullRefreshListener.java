/*
 * Handles pull gestures on BaseActivity's list. Pull-down restarts from page 1 and sets isRefresh
 * so the next response replaces the list. Pull-up keeps the current pageIndex so the next page is
 * fetched. When offline, both show the network toast and close the refresh animation; otherwise
 * both call the activity's request().
 */
package com.velvafen.common.library.base;

import com.velvafen.common.library.Logger;
import com.velvafen.common.library.refreshlist.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener
{
    final BaseActivity activity;

    PullRefreshListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        activity.isRefresh = true;
        activity.pageIndex = 1;
        if (!activity.isNetworkOk(true))
        {
            activity.isRefresh = false;
            activity.completeRefresh(true);
            return;
        }
        Logger.debug("", "onPullDownToRefresh  isRefresh = " + activity.isRefresh);
        activity.request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        activity.isRefresh = false;
        if (!activity.isNetworkOk(true))
        {
            activity.isRefresh = false;
            activity.completeRefresh(true);
            return;
        }
        Logger.debug("", "onPullUpToRefresh  isRefresh = " + activity.isRefresh);
        activity.request();
    }
}
