/*
 * Runnable that delivers a finished NetworkRequest to parseResponse on the listener's fragment;
 * BaseNetworkListener posts it while the request still reports requesting.
 */
package com.velvafen.FruitExpress.fragment;

import com.velvafen.common.network.NetworkRequest;

class BaseResponseRunnable implements Runnable
{
    final BaseNetworkListener listener;
    final NetworkRequest response;

    BaseResponseRunnable( BaseNetworkListener listener, NetworkRequest response )
    {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run()
    {
        this.listener.fragment.parseResponse( this.response );
    }
}
