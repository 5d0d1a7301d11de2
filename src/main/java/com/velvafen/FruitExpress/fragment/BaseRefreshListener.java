/*
 * Handles pull gestures on a BaseFragment's list by setting the fragment's isRefresh and pageIndex
 * fields and then calling request(). When isNetworkOk(true) fails, it clears isRefresh and calls
 * completeRefresh(true) instead of requesting.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.library.Logger;
import com.velvafen.common.library.refreshlist.PullToRefreshBase;

class BaseRefreshListener implements PullToRefreshBase.OnRefreshListener
{
    final BaseFragment fragment;

    BaseRefreshListener( BaseFragment fragment )
    {
        this.fragment = fragment;
    }

    // pulled down: reload from the first page
    @Override
    public void onPullDownToRefresh( PullToRefreshBase refreshView )
    {
        this.fragment.isRefresh = true;
        // With isRefresh true, a list request's onStart in BaseNetworkListener shows no progress
        // even though pageIndex is 1.
        this.fragment.pageIndex = 1;
        if( this.fragment.isNetworkOk( true ) )
        {
            Logger.debug( "", "onPullDownToRefresh  isRefresh = " + this.fragment.isRefresh );
            this.fragment.request();
            return;
        }
        this.fragment.isRefresh = false;
        this.fragment.completeRefresh( true );
    }

    // pulled up: load more
    @Override
    public void onPullUpToRefresh( PullToRefreshBase refreshView )
    {
        // pageIndex is left unchanged here, unlike the pull-down path.
        this.fragment.isRefresh = false;
        if( this.fragment.isNetworkOk( true ) )
        {
            Logger.debug( "", "onPullUpToRefresh  isRefresh = " + this.fragment.isRefresh );
            this.fragment.request();
            return;
        }
        this.fragment.isRefresh = false;
        this.fragment.completeRefresh( true );
    }
}
