/*
 * Passes network request callbacks on to a BaseFragment. On start it shows a progress indicator,
 * using the request's loading entity text when there is one and the default progress otherwise. On
 * finish it hands the request to the fragment's parseResponse, either right away or posted through
 * the fragment's handler.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.network.NetworkRequest;

class BaseNetworkListener implements NetworkRequest.ResponseCallback
{
    final BaseFragment fragment;

    BaseNetworkListener( BaseFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onStart( NetworkRequest request )
    {
        if( request.loadingEntity != null )
        {
            if( request.loadingEntity.isList )
            {
                // For list requests, progress shows only on a first-page load that is not a
                // pull-to-refresh, so refreshes and later pages show none.
                if( !this.fragment.isRefresh && this.fragment.pageIndex == 1 )
                {
                    this.fragment.showProgress( request.loadingEntity.loadingText );
                }
            }
            else
            {
                this.fragment.showProgress( request.loadingEntity.loadingText );
            }
        }
        else
        {
            this.fragment.showProgress();
        }
        return false;
    }

    @Override
    public boolean onFinish( NetworkRequest request )
    {
        // While the request still reports requesting, parsing is deferred: a BaseResponseRunnable
        // is posted to the fragment's handler instead of parsing now.
        if( request.isRequesting() )
        {
            this.fragment.mHandler.post( new BaseResponseRunnable( this, request ) );
        }
        else
        {
            this.fragment.parseResponse( request );
        }
        return false;
    }
}
