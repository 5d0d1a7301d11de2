/*
 * Runnable that HttpCallback.onFinish posts; it runs the activity's parseResponse for the stored
 * response on the handler's thread.
 */
package com.velvafen.common.library.base;

import com.velvafen.common.network.NetworkRequest;

class ParseResponseTask implements Runnable
{
    final HttpCallback callback;
    final NetworkRequest response;

    ParseResponseTask(HttpCallback callback, NetworkRequest response)
    {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        callback.activity.parseResponse(response);
    }
}
